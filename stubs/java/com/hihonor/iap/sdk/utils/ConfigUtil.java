// Stand-in for the billing client SDK's ConfigUtil: whether a billing core service is installed.
package com.hihonor.iap.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ConfigUtil {
    private static final String CORE_PACKAGE = "com.hihonor.id";
    private static final String CORE_SERVICE = "com.hihonor.iap.core.service.PurchaseService";

    /** The core service inside the account app. */
    public static boolean isInsideCoreExist(Context context) {
        return hasService(context, CORE_PACKAGE);
    }

    /** The core service bundled in the calling app. */
    public static boolean isOutsideCoreExist(Context context) {
        return context != null && hasService(context, context.getPackageName());
    }

    private static boolean hasService(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent().setComponent(new ComponentName(packageName, CORE_SERVICE));
        return context.getPackageManager().resolveService(intent, 0) != null;
    }
}
