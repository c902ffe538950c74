package com.hihonor.adsdk.base.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.adsdk.base.report.ErrorReport;
import com.hihonor.adsdk.base.report.ReferrerReport;
import com.hihonor.adsdk.base.report.builder.AdReportBuilder;
import com.hihonor.adsdk.common.log.AdLog;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * This util class is responsible for following
 * <ul>
 * <li>track the referrer, i.e. the package from which the app's activity was started</li>
 * <li>track the visit source set by the developer</li>
 * </ul>
 * Both values are reported when they are set.
 */
public final class AppStartSource {
    private static final String TAG = "AppStartSource";

    /**
     * Name of the private field on Activity read by reflection; if it is missing or inaccessible,
     * getDeclaredField throws and getActivityReferrer falls back to getReferrer.
     */
    private static final String REFERRER_FIELD = "mReferrer";

    private static final String REFERRER_PACKAGE_NAME_KEY = "referrer_package_name";

    /**
     * Holds the value of the referrer package name.
     */
    private volatile String sdkReferrer;

    /**
     * Holds the value of the visitSource sent by the developer.
     */
    private volatile String visitSource;

    /**
     * Class constructor.
     */
    private AppStartSource() {
    }

    /**
     * Return the Singleton Instance of the class.
     *
     * @return Singleton Instance
     */
    public static AppStartSource getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // only once, guarded by class-initialisation locking.
        return InstanceHolder.INSTANCE;
    }

    /**
     * <p>
     * Sets the visit source i.e referrer given by the developer and reports it.
     * eg. setVisitSource("com.android.xyz");
     *
     * @param inSrc VisitSource
     */
    public void setVisitSource(String inSrc) {
        AdLog.debug(TAG, "setVisitSource: " + inSrc);
        visitSource = inSrc;
        // Source type 1 marks a developer-set source, while onActivityCreate reports with 0; each
        // report carries both current values, so this one also sends whatever sdkReferrer last
        // held.
        reportReferrer(1);
    }

    /**
     * <p>
     * Find the source of app i.e referrer when the activity is created.
     * Reads the referrer from the activity and, if it differs from the activity's own package,
     * stores and reports it.
     *
     * @param activity activity
     */
    public void onActivityCreate(Activity activity) {
        if (Objects.isNull(activity)) {
            AdLog.warn(TAG, "onActivityCreate#activity is null.");
            return;
        }
        final String referrer = getActivityReferrer(activity);
        final String activityPackage = activity.getPackageName();
        AdLog.info(TAG, "onActivityCreate#referrer: " + referrer + ", activityPackage:" + activityPackage);
        // Only a non-empty referrer from another package replaces the stored one; a start from the
        // app's own package keeps the earlier referrer and sends no report.
        if (isUpdateReferrer(referrer, activityPackage)) {
            setSdkReferrer(referrer);
            reportReferrer(0);
        } else {
            AdLog.info(TAG, "onActivityCreate#isUpdateReferrer is false");
        }
    }

    /**
     * Sets the referrer.
     *
     * @param inSrc Source application package
     */
    public void setSdkReferrer(String inSrc) {
        AdLog.info(TAG, "set SDK referrer. sdkVisitSrc=" + inSrc);
        // Null or empty input is ignored, so once set the referrer can never be cleared.
        if (TextUtils.isEmpty(inSrc)) {
            AdLog.warn(TAG, "set SDK referrer is empty.");
            return;
        }
        sdkReferrer = inSrc;
    }

    /**
     * Returns the referrer app package name.
     *
     * @return application referrer package name, or an empty string if none is set
     */
    public String getSdkReferrer() {
        // Callers get "" instead of null before any referrer is stored.
        return sdkReferrer == null ? "" : sdkReferrer;
    }

    /**
     * Gets the referrer package name from the activity's referrer URI.
     *
     * @param activity Application activity
     * @return Referrer package name
     */
    private String getDefaultReferrer(Activity activity) {
        try {
            Uri referrerUri = null;
            // Activity.getReferrer exists only from API 22, so older devices always end up
            // returning "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                referrerUri = activity.getReferrer();
            }

            if (referrerUri == null) {
                AdLog.info(TAG, "getDefaultReferrer#No referrer URI found.");
                return "";
            }

            String referrerPkg = referrerUri.getQueryParameter(REFERRER_PACKAGE_NAME_KEY);
            if (TextUtils.isEmpty(referrerPkg)) {
                referrerPkg = referrerUri.getHost();
            }
            if (TextUtils.isEmpty(referrerPkg)) {
                AdLog.info(TAG, "getDefaultReferrer#No referrer package name found.");
                return "";
            }
            AdLog.debug(TAG, "getDefaultReferrer#Referrer Package Name: " + referrerPkg);
            return referrerPkg;
        } catch (Throwable e) {
            // Any failure is reported with code 30154 and turned into "", so no exception reaches
            // the caller.
            String message = "getDefaultReferrer#Get activity default referrer error. info:" + e.getMessage();
            new ErrorReport("", AdReportBuilder.buildDefault(),
                30154, message).report();
            AdLog.error(TAG, message);
        }
        return "";
    }

    /**
     * Reports the referrer.
     *
     * @param srcType Referrer type
     */
    private void reportReferrer(int srcType) {
        AdLog.info(TAG, "Report referrer to HA");
        // The raw fields are sent, so either value may still be null here, unlike the getters.
        new ReferrerReport("", AdReportBuilder.buildDefault()).hnadsb(visitSource)
            .hnadsa(sdkReferrer)
            .hnadsa(srcType)
            .report();
    }

    /**
     * Returns the visitSource.
     *
     * @return visitSource
     */
    public String getVisitSource() {
        return visitSource == null ? "" : visitSource;
    }

    /**
     * whether referrer is update;
     * function:
     * <p> 1、referrer  is empty, return false;
     * <p> 2、compare referrer and activityPkgName,equals return false;
     * <p> 3、otherwise, return true;
     *
     * @param referrer       referrer
     * @param activityPkgName activityPkgName
     * @return isUpdateReferrer
     */
    public boolean isUpdateReferrer(String referrer, String activityPkgName) {
        if (TextUtils.isEmpty(referrer)) {
            AdLog.warn(TAG, "referrer is empty." + "activityPkgName= " + activityPkgName + ", referrer= " + referrer);
            return false;
        }
        // The referrer is non-empty here, so a null activity package makes this false and the
        // referrer counts as new.
        if (TextUtils.equals(referrer, activityPkgName)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the referrer field of the activity by reflection, falling back to the default referrer.
     *
     * @param activity activity
     * @return Referrer
     */
    private String getActivityReferrer(Activity activity) {
        String referrer;
        try {
            // getDeclaredField searches only Activity itself; the caught exception covers a
            // missing field and a failed setAccessible.
            Field referrerField = Activity.class.getDeclaredField(REFERRER_FIELD);
            referrerField.setAccessible(true);
            // A non-String value would throw ClassCastException, which is caught below.
            referrer = (String) referrerField.get(activity);
            AdLog.info(TAG, "getActivityReferrer#Referrer:" + referrer);

            if (TextUtils.isEmpty(referrer)) {
                AdLog.info(TAG, "getActivityReferrer#Activity mReferrer is empty, call defaultReferrer");
                return getDefaultReferrer(activity);
            }
            return referrer;
        } catch (Throwable e) {
            String message = "getActivityReferrer#Get activity referrer error. info:" + e.getMessage();
            // The failure is reported with code 30153 before the fallback below.
            new ErrorReport("", AdReportBuilder.buildDefault(),
                30153, message).report();
            AdLog.error(TAG, message);
        }
        // Reached only after an exception; the default referrer is tried instead.
        return getDefaultReferrer(activity);
    }

    /**
     * This class is responsible for holding the singleton instance of the class.
     */
    private static class InstanceHolder {
        /**
         * Instance of Singleton class.
         */
        private static final AppStartSource INSTANCE = new AppStartSource();
    }
}
