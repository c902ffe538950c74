/*
 * Sends one user game info record through the session's API and passes the outcome to a
 * ReportCallback. report turns the held UserGameInfoBean into a request with UserGameInfoReq's
 * generateUserGameInfoReq extension. It then maps API success to onSuccess and failure to
 * onFailure with the code and message unchanged; the response body is ignored.
 */
package com.hihonor.gamecenter.fallback.core.report

import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean
import com.hihonor.gamecenter.fallback.core.bean.UserGameInfoReq
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import sdk.util.ApiCallback2 as ApiCallback
import session.Session

/**
 * 用户游戏信息上报
 *
 */
internal class UserGameInfoReporter(
    private val session: Session,
    private val userGameInfoPostBody: UserGameInfoBean,
    private val callback: ReportCallback
) {

    /**
     * 上报
     *
     */
    fun report() {
        session.api.fetchUserGameInfo(
            UserGameInfoReq.run { userGameInfoPostBody.generateUserGameInfoReq() },
            object : ApiCallback<BaseRespBean> {
                override fun onSuccess(result: BaseRespBean) {
                    callback.onSuccess()
                }

                override fun onFail(code: Int, msg: String) {
                    callback.onFailure(code, msg)
                }
            })
    }
}
