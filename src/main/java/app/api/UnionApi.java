/*
 * Declares the Retrofit endpoints of a game-union backend and a holder that builds a client for
 * them. Each method posts a String body, already serialized by the caller, to one fixed path along
 * with a caller-supplied header map. It returns a Call2 typed by that endpoint's response bean.
 * Instances come from HOLDER.create(), which asks HttpClientHolder for its client setup and lets
 * Retrofit generate the implementation.
 */
package app.api;

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean;
import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean;
import com.hihonor.gamecenter.fallback.core.bean.CommonDataBean;
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp;
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp;
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostOutBean;
import com.hihonor.gamecenter.fallback.core.bean.GetRealNameBeans;
import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean;
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp;
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventResp;
import com.hihonor.gamecenter.gcjointoperationsdk.net.HttpClientHolder;

import java.util.HashMap;

import http.Call2;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;


public interface UnionApi {
    /**
     * Interface fields are implicitly public static final, so HOLDER is the one shared ApiHolder
     * and callers reach create() through UnionApi.HOLDER.
     */
    ApiHolder HOLDER = ApiHolder.INSTANCE;

    /**
     * Paths begin with a slash, so Retrofit resolves each one against the host of the configured
     * base URL and ignores any path the base URL carries.
     */
    @POST("/game/union/ams/v1/user/agree")
    Call2<BaseRespBean> agreeUserAgreement(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/ams/v1/tourist/agree")
    Call2<BaseRespBean> agreeTouristAgreement(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v1/gamerole/update")
    Call2<BaseRespBean> updateGameRole(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/app/v1/check/update")
    Call2<GetAppsUpdateResp> checkAppUpdate(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sysconfig/v1/account/upgrade")
    Call2<ApkDownloadInfoBean> getAccountUpgradeInfo(@Body String body, @HeaderMap HashMap<String, String> headers);

    /**
     * aggregateLogin, configLogin and getAggregateConfig all parse into ConfigLoginResp, so a
     * change to that bean affects all three endpoints.
     */
    @POST("/game/union/sdk/v1/aggregate/login")
    Call2<ConfigLoginResp> aggregateLogin(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v1/aggregate/configLogin")
    Call2<ConfigLoginResp> configLogin(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v1/aggregate/config")
    Call2<ConfigLoginResp> getAggregateConfig(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/play/v1/heartbeat")
    Call2<CommonDataBean> heartbeat(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/play/v1/invalid")
    Call2<CommonDataBean> reportInvalidPlay(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v1/user/logout")
    Call2<GetLoginHostOutBean> logout(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v2/user/real/authorize")
    Call2<GetRealNameBeans> realNameAuthorize(@Body String body, @HeaderMap HashMap<String, String> headers);

    @POST("/game/union/sdk/v1/user/playRemainSeconds")
    Call2<GetRemainSeBean> getPlayRemainSeconds(@Body String body, @HeaderMap HashMap<String, String> headers);



    @POST("/game/union/vip/v1/pay/callback")
    Call2<QuickPayVipHintResp> vipPayCallback(@Body String body, @HeaderMap HashMap<String, String> headers);


    @POST("/game/union/event/v1/reportEvent")
    Call2<ReportCancelEventResp> reportEvent(@Body String body, @HeaderMap HashMap<String, String> headers);

    /**
     * The private constructor leaves INSTANCE as the only ApiHolder.
     */
    final class ApiHolder {
        static final ApiHolder INSTANCE = new ApiHolder();
        private ApiHolder() {
        }

        /**
         * Calls build() on every invocation, so each create() makes a new Retrofit instance and a
         * new proxy; callers that want one client should keep the returned UnionApi.
         */
        public final UnionApi create() {
            return HttpClientHolder.INSTANCE.getClient().build().create(UnionApi.class);
        }
    }
}
