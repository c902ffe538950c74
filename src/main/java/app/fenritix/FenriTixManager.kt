/*
 * Runs an update check for a session's app. It reads the installed package info, asks the
 * session's request manager for self-update data and shows an update dialog when an APK URL comes
 * back. The user's choice goes to either a game-center deep link or an app-market page. Results
 * reach UpgradeCallback as integer codes: 3 when there is no update URL, 0 on failure or an
 * unknown button, 1 after a jump and 2 on cancel. Control runs from checkUpgrade to
 * requestUpdateInfo, then confirmUpgrade, then one of the two jump methods, and only checkUpgrade
 * is public.
 */
package app.fenritix

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.bean.SelfUpdateReq
import com.hihonor.gamecenter.fallback.core.dialog.business.DeepLinkHelper
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.AppInfoListener
import dialog.DialogCallback
import sdk.util.ApiCallback2
import sdk.util.DeviceUtils2
import sdk.util.PackageInfoHelper
import session.Session

class FenriTixManager {

    private val tag: String = "FenriTix"

    fun checkUpgrade(session: Session, callback: UpgradeCallback) {
        requestUpdateInfo(session, object: AppInfoListener {
            override fun onResult(appInfoBtoBean: AppInfoBtoBean?) {
                // The safe call makes this true for a null bean as well as a null or empty URL, so
                // the non-null assertion in the else branch only runs on a present bean.
                if (appInfoBtoBean?.apkUrl.isNullOrEmpty()) {
                    SDKLog.i(tag, "cpUpgrade appInfoBtoBean is null")
                    callback.onResult(3)
                } else {
                    confirmUpgrade(session, callback, appInfoBtoBean!!)
                }
            }

            override fun onFailure(code: Int, message: String) {
                SDKLog.i(tag, "cpUpgrade onFail code:$code,message:$message")
                callback.onResult(0)
            }
        })
    }

    private fun requestUpdateInfo(session: Session, listener: AppInfoListener) {

        val packageName = session.packageName
        // If no package info is found, the listener is told of a failure before returning, so the
        // callback receives result code 0.
        val packageInfo: PackageInfo =
            PackageInfoHelper.getPackageInfo(AppContextHolder.getAppContext(), packageName)
                ?: run {
                    listener.onFailure(-1, "package info not found")
                    return
                }

        val selfUpdateReq = SelfUpdateReq()
        // The name and version come from the installed PackageInfo rather than from the session.
        selfUpdateReq.packageName = packageInfo.packageName
        selfUpdateReq.versionCode = packageInfo.versionCode

        session.requestManager.fetchSelfUpdate(selfUpdateReq, object : ApiCallback2<GetAppsUpdateResp> {
            override fun onSuccess(getAppsUpdateResp: GetAppsUpdateResp) {
                SDKLog.i(tag, "cpUpgrade:" + ButtonsConverter.toJson(getAppsUpdateResp))
                // The data is passed on even when null, and checkUpgrade then reports code 3.
                listener.onResult(getAppsUpdateResp.data)
            }

            override fun onFail(code: Int, message: String) {
                SDKLog.i(tag, "cpUpgrade code:$code,message:$message")
                listener.onFailure(code, message)
            }
        })
    }

    private fun confirmUpgrade(session: Session, callback: UpgradeCallback, appInfo: AppInfoBtoBean) {

        // Each dialog outcome sends one popup report and then calls the callback exactly once.
        session.manager.showUpdateDialog(false, appInfo, object : DialogCallback {

            override fun onButtonClick(type: Int) {
                SDKLog.i(tag, "cpUpgrade confirm")
                session.reportInfo.reportPopupClickType("45", "1")
                // The click report with "1" is sent before branching, so it goes out for every
                // button type, including unknown ones that end with code 0 and no jump.
                when (type) {
                    1 -> {
                        jumpToGameCenter(session)
                        callback.onResult(1)
                    }

                    2 -> {
                        // The type here is always 2, so a fallback jump uses the app-market
                        // resource.
                        jumpToAppMarket(session, appInfo.appStoreUpdateDeepLink, type)
                        callback.onResult(1)
                    }

                    else -> {
                        SDKLog.e(tag, "check gameCenter or Market not exist")
                        callback.onResult(0)
                    }
                }
            }

            override fun cancel() {
                SDKLog.i(tag, "showCPSelfDialog onCancel")
                session.reportInfo.reportPopupClickType("45", "3")
                callback.onResult(2)
            }
        })
    }

    private fun jumpToGameCenter(session: Session) {
        val downloadPckName = session.defaultKey
        // The same key fills apkname and thirdsourceid, and autodownload is fixed at 1. The %1s
        // width pads an empty key to a single space, for example "apkname= ".
        val gcDeepLink = String.format(
            "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=%3s",
            downloadPckName,
            downloadPckName,
            "1"
        )
        // Strips every space, including the padding from an empty key, before the source info is
        // appended.
        val replace = gcDeepLink.replace(" ", "")
        val deepLink = DeepLinkHelper().appendSourceInfo(
            replace, session.defaultKey, "11", "01"
        )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed to start an activity from a context that has no task of its own, and
        // CLEAR_TOP reuses an existing instance in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        SDKLog.d(tag, "gameCenter Automatic Update jump")
        session.dialog.intentStartActivity(intent)
    }

    private fun jumpToAppMarket(session: Session, jumpUrl: String?, updateType: Int) {

        // The direct deep link is used only when all three checks pass. Otherwise the market
        // detail page is opened for the session's package name.
        if (!jumpUrl.isNullOrEmpty() && session.updateHelper.isAppMarketVersionSupported() && DeviceUtils2.isHonorBrand()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            SDKLog.i(tag, "appMarket Automatic Update jump ")
            session.dialog.intentStartActivity(intent)
            return
        }

        val jumpResource = getJumpResource(updateType)
        session.dialog.jumpMarketDetail(
            JumpMarketDetailBean(
                jumpResource, session.packageName
            )
        )
    }

    private fun getJumpResource(updateType: Int): String {
        // Only type 1 maps to the game-center resource, and every other value selects the app
        // market.
        return if (updateType == 1) {
            "jump_resource_game_center"
        } else {
            "jump_resource_app_market"
        }
    }
}
