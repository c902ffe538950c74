package com.hihonor.gamecenter.gamesdk.sdk.handler;

import com.hihonor.gamecenter.gamesdk.common.framework.Request;
import com.hihonor.gamecenter.gamesdk.common.framework.Response;

/**
 * RequestHandler
 *
 */
public interface RequestHandler {
    /**
     * Handle request.
     *
     * @param request Request.
     * @return Response.
     */
    Response handle(Request request);
}
