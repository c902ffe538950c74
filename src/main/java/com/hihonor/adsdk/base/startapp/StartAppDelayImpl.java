/*
 * Launches an ad's target app in fallback steps: a remote deeplink attempt from the base class,
 * then a direct app launch, then a default launch through StartAppLauncher. The direct launch is
 * tried only when checkLaunchCondition accepts the ad's deeplink-enabled and app-installed flags.
 * Each non-zero result is passed to handleRemoteResult with the callback saved by start, and each
 * switch to the direct or default launch sends a launch-state event. When the ad has no load URL,
 * start skips this chain and hands the callback straight to the launcher.
 */
package com.hihonor.adsdk.base.startapp;

import android.text.TextUtils;

import com.hihonor.adsdk.base.report.event.reporter.EventReporter;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.report.builder.AdReportBuilder;
import com.hihonor.adsdk.base.startapp.result.LaunchResult;
import com.hihonor.adsdk.base.util.ValueUtils;
import com.hihonor.adsdk.common.log.AdLog;

import java.util.Objects;

public class StartAppDelayImpl extends AbstractStartApp {
    private static final String TAG = "StartAppDelayDpImpl";

    /**
     * Set only in start on the load-URL path, so it stays null if this chain runs without that
     * call.
     */
    private StartAppCallback callback;
    private final StartAppLauncher launcher;

    public StartAppDelayImpl(AdItemInfo adItemInfo) {
        super(adItemInfo);
        launcher = new StartAppLauncher(adItemInfo);
    }

    @Override
    protected LaunchResult startActivityForDefault(boolean delay) {
        AdLog.i(getLogTag(), "startActivityForDefault, isDefault = " + delay);

        // A null result or code 0 ends the chain here, without any launch-state event.
        LaunchResult deeplinkRemoteResult = super.startActivityForDefault(delay);
        if (deeplinkRemoteResult == null) {
            AdLog.w(getLogTag(), "startActivityForDefault, deeplinkRemoteResult is null.");
            return deeplinkRemoteResult;
        }
        AdLog.i(getLogTag(), "startActivityForDefault, deeplinkRemoteResult code = " + deeplinkRemoteResult.getCode()
                + ", msg = " + deeplinkRemoteResult.getMsg());
        if (deeplinkRemoteResult.getCode() == 0) {
            return deeplinkRemoteResult;
        }
        handleRemoteResult(deeplinkRemoteResult, callback, false);

        // Both flags become false when adItem is null; a failed check reports state 0 and goes to
        // the default launch without trying the app.
        if (!checkLaunchCondition(adItem != null && adItem.isDeepLinkEnabled(), adItem != null && adItem.isAppInstalled())) {
            reportLaunchState(0);
            return launcher.launchDefault(delay);
        } else {
            reportLaunchState(1);
        }
        // Reached only after state 1 was sent; a non-zero code below also reports state 0, so both
        // events are sent for one launch.
        LaunchResult startAppResult = launcher.launchAppWithResult();
        AdLog.i(getLogTag(), "startActivityForDefault, startAppResult code = " + startAppResult.getCode() + ", msg = "
                + startAppResult.getMsg());
        if (startAppResult.getCode() == 0) {
            return startAppResult;
        }
        handleRemoteResult(startAppResult, callback, false);
        reportLaunchState(0);
        return launcher.launchDefault(delay);
    }

    private void reportLaunchState(int type) {
        // Without an ad item no event is sent.
        if (!Objects.nonNull(adItem)) {
            return;
        }
        // The key is derived from the ad's source type and position.
        int key = ValueUtils.computeKey(adItem.getSourceType(), adItem.getAdPosition());
        AdRequest request = AdReportBuilder.fromAdItem(adItem);
        EventReporter eventReporter = new EventReporter(adItem.getAppId(), adItem.getSessionId(), request);
        eventReporter.setKey(key).setLaunchState(type).setSource(launcher.getSource()).send();
    }

    @Override
    public void start(StartAppCallback callback) {
        AdLog.i(getLogTag(), "start()...");
        // An empty or null load URL bypasses the base flow, and the callback is not stored.
        if (TextUtils.isEmpty(getLoadUrl())) {
            launcher.start(callback);
        } else {
            this.callback = callback;
            super.start(callback);
        }
    }

    @Override
    public String getLoadUrl() {
        if (Objects.isNull(adItem)) {
            AdLog.e(getLogTag(), "getLoadUrl()...mStartAppBean is null.");
            // Returning an empty string sends start down the launcher-only path.
            return "";
        }
        return adItem.getLoadUrl();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
