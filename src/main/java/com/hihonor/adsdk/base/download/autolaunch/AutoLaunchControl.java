/*
 * Remembers which downloaded apps should open on their own once installed, keyed by package name,
 * in one shared instance. register() screens a download task and stores a record with its
 * registration time, scene and click sub-type. markInstalling() flags that record, and
 * onInstallCompleted() launches the app only for a flagged record, so the flag must be set before
 * installation completes. Stale records are pruned lazily during register(), at most once per
 * check interval, using the elapsed-realtime clock for both timestamps and checks.
 */
package com.hihonor.adsdk.base.download.autolaunch;

import android.os.SystemClock;

import com.hihonor.adsdk.base.AdConfig;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.startapp.AppStarter;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.safe.SafeMap;

import java.util.Iterator;
import java.util.Objects;

/**
 * 控制应用自动拉起控制类
 *
 */
public class AutoLaunchControl {
    private static final String TAG = "AutoLaunchControl";

    /**
     * Both limits are read once, when the single instance is built, and stay fixed for the life of
     * the process.
     */
    private final long checkIntervalMillis = AdConfig.AUTO_LAUNCH_CHECK_INTERVAL.getValue();
    private final long expireMillis = AdConfig.AUTO_LAUNCH_EXPIRE_TIME.getValue();

    /**
     * key - packageName
     * value - 注册时记录的自动拉起信息
     */
    private final SafeMap<String, AutoOpenInfo> infos;

    /**
     * Starts at construction time, so the first prune can only happen one full interval after the
     * instance is created.
     */
    private long lastCleanTime;

    private AutoLaunchControl() {
        this.infos = new SafeMap<>();
        this.lastCleanTime = SystemClock.elapsedRealtime();
    }

    /**
     * 清除过期的
     * 过期后就不能再第一调起
     */
    private void cleanExpired() {
        long currentTime = SystemClock.elapsedRealtime();

        // 距上次清理的间隔不足时不处理
        long interval = currentTime - lastCleanTime;
        // For example, with a 60000 ms interval and a clean 30000 ms ago, this returns without
        // scanning any records.
        if (interval < checkIntervalMillis) {
            return;
        }
        // 更新上次清除时间
        lastCleanTime = currentTime;

        // 如果infos是空的
        if (infos.isEmpty()) {
            // The timer was already reset above, so an empty map still waits a full interval
            // before the next scan.
            return;
        }

        // 需要对这个进行一遍清理
        Iterator<AutoOpenInfo> iterator = infos.values().iterator();
        // A record is dropped only when its age strictly exceeds expireMillis; one exactly at the
        // limit survives until a later pass.
        while (iterator.hasNext()) {
            AutoOpenInfo value = iterator.next();
            // 计算是否过期
            if (currentTime - value.updateTime > expireMillis) {
                // 超过了期望
                iterator.remove();
            }
        }
    }

    public static AutoLaunchControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register(DownloadTaskInfo downloadInfo) {
        // 每次注册，先清除过期的数据
        cleanExpired();
        // describe() returns an empty string for null, so this log line runs safely before the
        // null check in shouldInterrupt().
        AdLog.info(TAG, "registerAutoLauncher:" + describe(downloadInfo));
        // 检查是否应该进行拦截
        boolean shouldInterrupt = shouldInterrupt(downloadInfo);
        if (shouldInterrupt) {
            return;
        }
        // 获取包名
        String packageName = downloadInfo.getPackageName();

        // 初始化首次注册的时候数据
        AutoOpenInfo info = new AutoOpenInfo(downloadInfo);
        // 放入咱们的缓存中去
        infos.put(packageName, info);
    }

    public void onInstallCompleted(String packageName) {
        AutoOpenInfo info = infos.get(packageName);
        AdLog.info(TAG, "completeInstalled,packageName = %s ; info = %s", packageName,
                Objects.toString(info));
        // The record is removed before launch, so one completion event starts the app at most
        // once; unflagged records stay until they expire or are unregistered.
        if (info != null && info.isInstalling()) {
            // 移除
            infos.remove(packageName);
            // 拉起
            info.launch();
        }
    }

    public void markInstalling(String packageName) {
        AutoOpenInfo info = infos.get(packageName);
        AdLog.info(TAG, "markInstalling,packageName = %s ; info = %s", packageName,
                Objects.toString(info));
        if (info != null) {
            // Marking does not refresh updateTime, so a record can still expire while its app is
            // installing.
            info.setInstalling(true);
        }
    }

    private String describe(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo == null) {
            return "";
        }
        String descStr = "";
        descStr += "requestId=";
        descStr += downloadTaskInfo.getRequestId();

        descStr += ", ";
        descStr += "adId=";
        descStr += downloadTaskInfo.getAdId();

        descStr += ", ";
        descStr += "packageName=";
        descStr += downloadTaskInfo.getPackageName();

        descStr += ", ";
        descStr += "status=";
        descStr += downloadTaskInfo.getStatus();

        descStr += ", ";
        descStr += "autoOpen=";
        descStr += downloadTaskInfo.isAutoOpen();

        return descStr;
    }

    public void unregister(String packageName) {
        AutoOpenInfo info = infos.remove(packageName);
        AdLog.info(TAG, "clearAutoLauncher,packageName = %s ; info = %s", packageName,
                Objects.toString(info));
    }

    private boolean shouldInterrupt(DownloadTaskInfo downloadTaskInfo) {
        // 如果数据是空的，则不进行保存
        if (downloadTaskInfo == null) {
            AdLog.info(TAG, "interruptRegister, adDIInfo is null");
            return true;
        }

        // 如果不是自动打开的，也直接过滤
        if (!downloadTaskInfo.isAutoOpen()) {
            AdLog.info(TAG, "interruptRegister, adDIInfo is not auto open");
            return true;
        }

        // 状态不在允许范围内的，也直接忽略
        int adDISourceInfoStatus = downloadTaskInfo.getStatus();
        AdLog.info(TAG, "interruptRegister,adDIInfo status: " + adDISourceInfoStatus);

        // isIgnoredStatus() returns true for the three accepted statuses, so negating it blocks
        // registration for every other status.
        return !isIgnoredStatus(adDISourceInfoStatus);
    }

    // 允许注册自动拉起的下载状态
    private boolean isIgnoredStatus(int status) {
        return status == -1
                || status == 2008
                || status == 2006;
    }

    /**
     * The holder class is initialized on the first getInstance() call, and the JVM runs that
     * initialization exactly once, even across threads.
     */
    private static class SingletonHolder {
        private static final AutoLaunchControl INSTANCE = new AutoLaunchControl();
    }

    private static final class AutoOpenInfo {
        /**
         * 基础信息
         * 主要用于资源记录和拉起
         */
        private final DownloadTaskInfo info;

        /**
         * 是否正在安装
         */
        private boolean installing;
        /**
         * 记录时间，用于过期判断
         */
        private final long updateTime;

        /**
         * 记录场景
         */
        private final int scene;

        /**
         * 记录子场景
         */
        private final int clickSubType;

        /**
         * Scene and click sub-type are captured now, so launch() uses the values from registration
         * time.
         */
        public AutoOpenInfo(DownloadTaskInfo info) {
            this.info = info;
            this.installing = false;
            // Uses the same elapsed-realtime clock as cleanExpired(), so wall-clock changes do not
            // affect expiry.
            this.updateTime = SystemClock.elapsedRealtime();
            this.scene = info.getScene();
            this.clickSubType = info.getClickSubType();
        }

        public void launch() {
            // Marks the start as an automatic launch, then applies the recorded scene and sub-type
            // after prepare() and before start().
            AppStarter.create(info)
                    .setAutoLaunch(true)
                    .prepare()
                    .setScene(scene)
                    .setClickSubType(clickSubType)
                    .start();
        }

        @Override
        public String toString() {
            return "AutoOpenInfo{ "
                    + "requestId=" + info.getRequestId()
                    + ", adnId=" + info.getAdId()
                    + ", packageName=" + info.getPackageName()
                    + ", scene=" + scene
                    + ", clickSubType=" + clickSubType
                    + ", install=" + installing
                    + ", updateTime=" + updateTime
                    + "}";
        }

        public boolean isInstalling() {
            return installing;
        }

        public void setInstalling(boolean installing) {
            this.installing = installing;
        }
    }
}
