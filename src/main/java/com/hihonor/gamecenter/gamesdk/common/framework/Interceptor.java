/*
 * Defines a chain-of-responsibility contract: intercept receives a Chain, reads its Request, and
 * can call proceed to obtain the Response.
 */
package com.hihonor.gamecenter.gamesdk.common.framework;

public interface Interceptor {

    /**
     * 拦截器链
     */
    interface Chain {

        /**
         * 进行请求的对象
         */
        Request request();

        /**
         * 进行请求
         */
        Response proceed(Request request);
    }

    /**
     * 响应的核心方法
     *
     * @param chain 可以获取请求对象以及拦截器链
     */
    Response intercept(Chain chain);
}
