// Stand-in for the app-market installer SDK's InstallLauncher. The app market's install service is
// a host that is not here: nothing is downloaded or installed.
package com.hihonor.dlinstall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InstallLauncher {
    /** The app market's install service could not be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public static DownloadInstallTask.Builder create(Context context, String packageName) {
        return new DownloadInstallTask.Builder(context, packageName);
    }

    public static int install(Activity activity, DownloadInstallTask task, int flag) {
        Log.i("InstallLauncher", "install service not available: " + task.getPackageName());
        return ERROR_SERVICE_UNAVAILABLE;
    }
}
