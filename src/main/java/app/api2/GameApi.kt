/*
 * Sends typed requests to the UnionApi service, with one method per endpoint. Each method follows
 * the same steps: it serializes the request through BaseApi, which adds terminal info and yields
 * JSON, and builds a fresh header map. It then gets a call from UnionApi.HOLDER.create() with both
 * and passes it to enqueue, so the typed callback receives the outcome. The method names and the
 * UnionApi calls they use differ, so each pairing is noted at its method. No state is kept apart
 * from the Session held by BaseApi.
 */
package app.api2

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.bean.ApkInfoReq
import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean
import com.hihonor.gamecenter.fallback.core.bean.CommonDataBean
import com.hihonor.gamecenter.fallback.core.bean.CommonDataReq
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginReq
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.ConfigReq
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostOutBean
import com.hihonor.gamecenter.fallback.core.bean.GetLoginOutReq
import com.hihonor.gamecenter.fallback.core.bean.GetRealNameBeans
import com.hihonor.gamecenter.fallback.core.bean.GetRealNameReq
import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean
import com.hihonor.gamecenter.fallback.core.bean.LoginDataReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.bean.RemainSeReq
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventReq
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventResp
import com.hihonor.gamecenter.fallback.core.bean.SelfUpdateReq
import com.hihonor.gamecenter.fallback.core.bean.UdidReq
import com.hihonor.gamecenter.fallback.core.bean.UidReq
import com.hihonor.gamecenter.fallback.core.bean.UserGameInfoReq
import app.api.UnionApi
import sdk.util.ApiCallback2
import session.Session

/**
 * Every method returns nothing, and results reach the caller only through the callback passed in.
 */
class GameApi(session: Session) : BaseApi(session) {

    /**
     * Goes through agreeUserAgreement, with a BaseRespBean result.
     */
    fun fetchUid(
        request: UidReq,
        callback: ApiCallback2<BaseRespBean>
    ) {
        // Serialization runs before header building in every method here, and both read the
        // Session at that moment.
        val call = UnionApi.HOLDER.create().agreeUserAgreement(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Maps to reportInvalidPlay. fetchCommonInfo takes the same request and response types but
     * goes through heartbeat instead, so the two are not interchangeable.
     */
    fun fetchCommonData(
        request: CommonDataReq,
        callback: ApiCallback2<CommonDataBean>
    ) {
        val call = UnionApi.HOLDER.create().reportInvalidPlay(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through the logout call and delivers a GetLoginHostOutBean.
     */
    fun fetchLoginHost(
        request: GetLoginOutReq,
        callback: ApiCallback2<GetLoginHostOutBean>
    ) {
        val call = UnionApi.HOLDER.create().logout(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    fun fetchCommonInfo(
        request: CommonDataReq,
        callback: ApiCallback2<CommonDataBean>
    ) {
        val call = UnionApi.HOLDER.create().heartbeat(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through agreeTouristAgreement. Like fetchUid and fetchUserGameInfo, it only reports a
     * BaseRespBean.
     */
    fun reportUdid(
        request: UdidReq,
        callback: ApiCallback2<BaseRespBean>
    ) {
        val call =
            UnionApi.HOLDER.create().agreeTouristAgreement(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Sends through updateGameRole and receives only a BaseRespBean.
     */
    fun fetchUserGameInfo(
        request: UserGameInfoReq,
        callback: ApiCallback2<BaseRespBean>
    ) {
        val call = UnionApi.HOLDER.create().updateGameRole(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through vipPayCallback and delivers QuickPayVipHintResp.
     */
    fun fetchQuickPayVipHint(
        request: QuickPayVipHintReq,
        callback: ApiCallback2<QuickPayVipHintResp>
    ) {
        val call =
            UnionApi.HOLDER.create().vipPayCallback(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through realNameAuthorize and delivers GetRealNameBeans.
     */
    fun fetchRealName(
        request: GetRealNameReq,
        callback: ApiCallback2<GetRealNameBeans>
    ) {
        val call =
            UnionApi.HOLDER.create().realNameAuthorize(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * fetchConfigLogin, fetchConfig and submitLoginData all deliver ConfigLoginResp, through
     * configLogin, getAggregateConfig and aggregateLogin respectively.
     */
    fun fetchConfigLogin(
        request: ConfigLoginReq,
        callback: ApiCallback2<ConfigLoginResp>
    ) {
        val call = UnionApi.HOLDER.create().configLogin(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    fun fetchConfig(
        request: ConfigReq,
        callback: ApiCallback2<ConfigLoginResp>
    ) {
        val call =
            UnionApi.HOLDER.create().getAggregateConfig(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    fun submitLoginData(
        request: LoginDataReq,
        callback: ApiCallback2<ConfigLoginResp>
    ) {
        val call =
            UnionApi.HOLDER.create().aggregateLogin(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through reportEvent, with a ReportCancelEventResp callback.
     */
    fun reportCancelEvent(
        request: ReportCancelEventReq,
        callback: ApiCallback2<ReportCancelEventResp>
    ) {
        val call =
            UnionApi.HOLDER.create().reportEvent(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through getPlayRemainSeconds, and the result arrives as GetRemainSeBean.
     */
    fun fetchRemainSe(
        request: RemainSeReq,
        callback: ApiCallback2<GetRemainSeBean>
    ) {
        val call =
            UnionApi.HOLDER.create().getPlayRemainSeconds(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through getAccountUpgradeInfo and delivers ApkDownloadInfoBean.
     */
    fun fetchApkInfo(
        request: ApkInfoReq,
        callback: ApiCallback2<ApkDownloadInfoBean>
    ) {
        val call =
            UnionApi.HOLDER.create().getAccountUpgradeInfo(serialize(request), buildHeaders())
        enqueue(call, callback)
    }

    /**
     * Goes through checkAppUpdate and delivers GetAppsUpdateResp.
     */
    fun fetchSelfUpdate(
        request: SelfUpdateReq,
        callback: ApiCallback2<GetAppsUpdateResp>
    ) {
        val call =
            UnionApi.HOLDER.create().checkAppUpdate(serialize(request), buildHeaders())
        enqueue(call, callback)
    }
}
