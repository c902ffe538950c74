/*
 * Coordinates ApiManager calls through a small integer status and an applied flag, both held in
 * static fields. checkCoreVersion asks for the core version; if it is new enough and
 * fallbackConfig allows, the callback clears applied and queries task download, whose callback
 * sets status to 2 (and applied to true on success). onBackground acts only at status 2: without
 * applied it reports download finish "0" and moves to 5; otherwise it queries the keep-live switch
 * and moves to 3. checkFinishVersion reports finish "1" and moves to 4, and release unapplies
 * resources only when applied is set.
 */
package app.keepalive;

import android.app.Activity;

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter;
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback;

public final class KeepHelper {

    public static final KeepHelper INSTANCE = new KeepHelper();
    private KeepHelper() {

    }

    // Keep-download state; onBackground only proceeds while it is 2
    private static int status = 1;

    /**
     * Set false before each task-download query and true only by a successful query; it decides
     * both onBackground's branch and whether release unapplies.
     */
    private static boolean applied = false;

    /**
     * Limits queryKeepLiveSwitch calls from onBackground; a denied tryAcquire leaves status at 2,
     * so a later background event can retry.
     */
    private static final CallLimiter keepConfig = new CallLimiter(3000, 3, 3000);

    /**
     * Limits how often a supported core version leads to a new task-download query; exposed
     * through getFallbackConfig.
     */
    private static final CallLimiter fallbackConfig = new CallLimiter();

    public static final CallLimiter getFallbackConfig() {
        return fallbackConfig;
    }

    private final void bindKeepService() {
        ApiManager.Companion.queryTaskDownload(AppContextProvider.INSTANCE.getSAppContext(), new KeepDownloadCallback());
    }

    public final void checkCoreVersion(){
        ApiManager.Companion.getCoreVersion(new CoreVersionCallback());
    }

    public final void checkFinishVersion(){
        ApiManager.Companion.getCoreVersion(new KeepFinishCallback());
    }

    public final void release(){
        SDKLog.INSTANCE.i("keepHelper","unApply res");
        if (applied){
            ApiManager.Companion.unapplyResources(AppContextProvider.INSTANCE.getSAppContext());
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setApplied(boolean applied) {
        this.applied = applied;
    }

    public final void onBackground(Activity activity){
        if (status != 2){
            SDKLog.INSTANCE.d("keepHelper","do not background method s " + status);
            return;
        }
        if (!applied) {
            SDKLog.INSTANCE.i("keepHelper","do keep background download or no open s " + status);
            // Reporting "0" and moving to 5 means later onBackground calls return at the first
            // check until something sets status back to 2.
            ApiManager.Companion.downloadFinish("0");
            status = 5;
            return;
        }
        SDKLog.INSTANCE.d("keepHelper","status " + status + " ");
        // A null or finishing activity returns without changing status, so the next background
        // event retries.
        if (activity == null || activity.isFinishing()){
            SDKLog.INSTANCE.i("keepHelper","get keep config activity is null or finish");
            return;
        }
        if (keepConfig.tryAcquire()){
            ApiManager.Companion.queryKeepLiveSwitch(activity);
            // Status 3 stops further queries from onBackground until status returns to 2.
            status = 3;
        }else {
            SDKLog.INSTANCE.i("keepHelper","get keep config counter false");
        }
    }

    public static final class CoreVersionCallback implements GetCoreVersionCallback {
        CoreVersionCallback() {
        }

        @Override
        public void onFailure() {
            SDKLog.INSTANCE.e("keepHelper","keep download service not supported");
        }

        @Override
        public void onSuccess(GetCoreVersionBean coreVersionBean) {
            boolean isSupport = false;
            if (coreVersionBean != null){
                isSupport = coreVersionBean.getVersionCode() >= Constants.KEEP_DOWNLOAD_BASE_APK_VERSION_CODE;
                // tryAcquire runs before isSupport is read, so an unsupported version still uses
                // up a fallbackConfig permit.
                if (KeepHelper.INSTANCE.getFallbackConfig().tryAcquire() && isSupport){
                    KeepHelper.INSTANCE.setApplied(false);
                    KeepHelper.INSTANCE.bindKeepService();
                }
            }
            SDKLog.INSTANCE.d("keepHelper","keep download versionCode " + ( coreVersionBean != null ? coreVersionBean.getVersionCode() : null)
                    + " versionName " + ( coreVersionBean != null ? coreVersionBean.getVersionName() : null)
                    + " isSupport " + isSupport);
        }
    }

    public static final class KeepDownloadCallback implements APICallback {
        KeepDownloadCallback() {
        }

        @Override
        public void onSuccess(String result) {
            KeepHelper.INSTANCE.setApplied(true);
            KeepHelper.INSTANCE.setStatus(2);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Only error code 2 is treated like success for status; applied keeps its earlier
            // value, false after CoreVersionCallback, so onBackground takes the finish-"0" path.
            if(errorCode == 2) {
                KeepHelper.INSTANCE.setStatus(2);
            }
        }
    }

    public static final class KeepFinishCallback implements GetCoreVersionCallback {
        KeepFinishCallback() {
        }

        @Override
        public void onFailure() {
            SDKLog.INSTANCE.e("keepHelper","keep download service not supported");

        }

        @Override
        public void onSuccess(GetCoreVersionBean coreVersionBean) {
            boolean isSupport = false;
            if (coreVersionBean != null){
                isSupport = coreVersionBean.getVersionCode() >= Constants.KEEP_DOWNLOAD_BASE_APK_VERSION_CODE;
                // Unlike CoreVersionCallback, this path consults no limiter; a supported version
                // always reports "1" and sets status 4, whatever the current status.
                if (isSupport){
                    ApiManager.Companion.downloadFinish("1");
                    KeepHelper.INSTANCE.setStatus(4);
                }
            }
            SDKLog.INSTANCE.d("keepHelper","keep download finish versionCode " + ( coreVersionBean != null ? coreVersionBean.getVersionCode() : null)
                    + " versionName " + ( coreVersionBean != null ? coreVersionBean.getVersionName() : null)
                    + " isSupport " + isSupport);
        }
    }


}
