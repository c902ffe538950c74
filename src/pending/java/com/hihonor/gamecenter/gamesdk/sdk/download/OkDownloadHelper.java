package com.hihonor.gamecenter.gamesdk.sdk.download;

import android.content.Context;

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import s21gmc.s_c_gc52;

import s5916hnr.s_c_gcgchn;

import s82gmc.s_c_306gmc;

/**
 * Manage client download
 */
public class OkDownloadHelper {
    private static final String TAG = "OkDownloadHelper";
    /**
     * These flags make repeat calls to init and the logger setup do nothing.
     */
    private static boolean isInit = false;
    private static boolean isLoggerInit = false;

    /**
     * Runs only once per process, and later calls are ignored even with another context. The
     * logger is set up before anything else, and the task map DownloadManager needs is created
     * last.
     */
    public static void init(Context context) {
        if (!isInit) {
            // The flag is set before the work, so a step that throws is not retried by a later
            // call.
            isInit = true;
            initOkDownloadLogger();
            s_c_306gmc.a(new s_c_306gmc.s_c_620hnr(context).a());
            s_c_gcgchn.a(2);
            DownloadManager.getInstance().init();
        }
    }

    private static void initOkDownloadLogger() {
        if (!isLoggerInit) {
            s_c_gc52.a(new s_c_gc52.s_c_gc52_2() {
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
                    SDKLog.INSTANCE.e(tag, msg);
                }
            });
            isLoggerInit = true;
        }
    }
}
