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

import annotation.ApiPath;
import annotation.FieldMap;

/**
 * Endpoint declarations for the union game service. Every method takes the target base URL per
 * call plus a field map, and returns a Call2 typed to that endpoint's response bean.
 */
public interface UnionApi {
    /**
     * Interface fields are implicitly static and final, so HOLDER is one shared ApiHolder.
     */
    ApiHolder HOLDER = ApiHolder.INSTANCE;

    @ApiPath("/game/union/ams/v1/user/agree")
    Call2<BaseRespBean> agreeUserAgreement(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/ams/v1/tourist/agree")
    Call2<BaseRespBean> agreeTouristAgreement(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/gamerole/update")
    Call2<BaseRespBean> updateGameRole(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/app/v1/check/update")
    Call2<GetAppsUpdateResp> checkAppUpdate(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sysconfig/v1/account/upgrade")
    Call2<ApkDownloadInfoBean> getAccountUpgradeInfo(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/aggregate/login")
    Call2<ConfigLoginResp> aggregateLogin(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/aggregate/configLogin")
    Call2<ConfigLoginResp> configLogin(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/aggregate/config")
    Call2<ConfigLoginResp> getAggregateConfig(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    /**
     * heartbeat and reportInvalidPlay both use CommonDataBean as their response type.
     */
    @ApiPath("/game/union/play/v1/heartbeat")
    Call2<CommonDataBean> heartbeat(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/play/v1/invalid")
    Call2<CommonDataBean> reportInvalidPlay(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/user/logout")
    Call2<GetLoginHostOutBean> logout(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    /**
     * This is the only v2 path here. Changing any path segment changes which server contract is
     * called.
     */
    @ApiPath("/game/union/sdk/v2/user/real/authorize")
    Call2<GetRealNameBeans> realNameAuthorize(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    @ApiPath("/game/union/sdk/v1/user/playRemainSeconds")
    Call2<GetRemainSeBean> getPlayRemainSeconds(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);



    @ApiPath("/game/union/vip/v1/pay/callback")
    Call2<QuickPayVipHintResp> vipPayCallback(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);


    @ApiPath("/game/union/event/v1/reportEvent")
    Call2<ReportCancelEventResp> reportEvent(@annotation.Url String baseUrl, @FieldMap HashMap<String, String> filedReportParams);

    final class ApiHolder {
        static final ApiHolder INSTANCE = new ApiHolder();
        private ApiHolder() {
        }

        /**
         * Each call runs getClient().build() again and nothing is cached here, so callers should
         * keep the returned proxy rather than recreate it per request.
         */
        public final UnionApi create() {
            return HttpClientHolder.INSTANCE.getClient().build().create(UnionApi.class);
        }
    }
}
