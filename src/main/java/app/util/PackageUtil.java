/*
 * Package lookups through the PackageManager of MonitorCore's context, plus a check of whether the
 * calling process is the app's main one. Each method catches its own errors: a failed label lookup
 * gives null, a failed version lookup gives "N/A", and a failed process check gives false.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import monitor.MonitorCore;

public abstract class PackageUtil {

    // Get application label
    public static String getAppLabel(String packageName) {
        try {
            Context context = MonitorCore.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (Exception e) {
            return null;
        }
    }

    // VersionName
    public static String getVersionName(String packageName) {
        try {
            Context context = MonitorCore.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi.versionName;
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return "N/A";
    }

    // Check if it's the main process
    public static boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The main process is named exactly after the package, so a secondary process named
            // with a ":" suffix does not match. If this pid is not listed, the empty name also
            // yields false.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
            return context.getPackageName().equals(processName);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return false;
    }

}
