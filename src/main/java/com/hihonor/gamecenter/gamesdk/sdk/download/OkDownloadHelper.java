/*
 * Sets up the download library once: its logs go to SDKLog, a singleton library instance is built
 * from the given context, at most two downloads run in parallel, and DownloadManager's task map is
 * created last. DownloadManager can only start downloads after this has run.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

import android.content.Context;

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import com.hihonor.gamesdk.okdownload.OkDownload;
import com.hihonor.gamesdk.okdownload.core.Util;

import com.hihonor.gamesdk.okdownload.core.dispatcher.DownloadDispatcher;


/**
 * Manage client download
 */
public class OkDownloadHelper {
    private static final String TAG = "OkDownloadHelper";
    private static boolean isInit = false;
    private static boolean isLoggerInit = false;

    public static void init(Context context) {
        // The flag is raised before any setup work, so every later call returns at once.
        if (!isInit) {
            isInit = true;
            initOkDownloadLogger();
            OkDownload.setSingletonInstance(new OkDownload.Builder(context).build());
            DownloadDispatcher.setMaxParallelRunningCount(2);
            DownloadManager.getInstance().init();
        }
    }

    private static void initOkDownloadLogger() {
        if (!isLoggerInit) {
            Util.setLogger(new Util.Logger() {
                public void i(String tag, String msg) {
                    SDKLog.INSTANCE.i(tag, msg);
                }

                @Override
                public void d(String tag, String msg) {
                    SDKLog.INSTANCE.d(tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    SDKLog.INSTANCE.w(tag, msg);
                }

                @Override
                public void e(String tag, String msg, Exception e) {
                    // Only the tag and message are forwarded; the exception argument is dropped.
                    SDKLog.INSTANCE.e(tag, msg);
                }
            });
            // Set after the logger is installed, so the logger is installed at most once.
            isLoggerInit = true;
        }
    }
}
