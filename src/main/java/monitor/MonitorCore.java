/*
 * Holds the SDK's process-wide settings and starts monitoring. In the main process, the first init
 * call stores the application context and credentials. A background thread then checks flow
 * control, prepares hidden-API support, initializes hot-fix settings, sends a start report and
 * starts the report scheduler, in that order. Start reports are throttled by an interval and a
 * last-report time kept in CacheStore. Loading the class also loads a native library.
 */
package monitor;

import android.content.Context;

import app.util.CacheStore;
import app.util.PackageUtil;
import app.util.Logger2;
import app.request.ReportMessage;
import app.hookcheck.ReportScheduler;
import dexloader.DexHiddenApiBypass;
import hotfix.HotFixManager;
import flowcontrol.FlowControl;
import report.ReportUploader;

public class MonitorCore {
    /**
     * Counts every init call, rejected ones included; only the call that makes it 1 can go on.
     */
    public static int initCount = 0;
    public static MonitorCore instance = null;
    public static void triggerReport(MonitorCore core){
        core.reportStartInfo();
    }
    public MonitorCore (){
    }

    /**
     * Creates the shared instance lazily under the class lock, checking again inside so that two
     * first calls at the same moment create only one instance.
     */
    public static MonitorCore getInstance() {
        if (instance == null) {
            synchronized (MonitorCore.class) {
                if (instance == null) {
                    instance = new MonitorCore();
                }
            }
        }
        return instance;
    }
    public String appId;

    public String appSecret;

    public String channelName;

    public Context appContext;

    public String getChannelName() {
        return channelName;
    }
    public Context getContext() {
        return appContext;
    }
    public String userId;
    public String userToken;
    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
    public String getUserId() {
        return userId;
    }
    public String getUserToken() {
        return userToken;
    }
    /**
     * Returns false while the cached interval, in seconds, has not passed since the last report;
     * with 3600 and a report ten minutes ago, 600000 ms <= 3600000 ms, so there is no report. An
     * interval of zero or less always allows one.
     */
    public final boolean shouldReport() {
        long policy_interval = CacheStore.getLong("local_policy_expire_sec", 0);
        long lastTimeMillis = CacheStore.getLong("last_report_time", 0);
        Logger2.logDebug("MonitorSdk","policy_interval is："+policy_interval+"，lastTimeMillis："+lastTimeMillis);
        if (policy_interval > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTimeMillis  <= policy_interval * 1000L) {
                return false;
            }
        }
        return true;
    }
    public final void reportStartInfo() {
        if (!shouldReport()) {
            return;
        }
        Logger2.logRaw("MonitorSdk", "report startinfo......");
        // The time is stored before uploading, so a failed upload still holds back the next start
        // report until the interval passes.
        CacheStore.putLong("last_report_time", System.currentTimeMillis());
        ReportUploader.upload(new ReportMessage("start",null));
    }

    public void init( Context context, String appSecret, String appId,String channelName) {
        initCount++;
        if(initCount!=1){
            Logger2.logRaw("MonitorSdk", "initMultipleTimes #" + initCount);
            return ;
        }
        // The call has already used up the single permitted init, so a non-main-process call here
        // means later calls cannot initialize either.
        if (!PackageUtil.isMainProcess(context.getApplicationContext())) {
            Logger2.logDebug("MonitorSdk", "not main process,ignore");
            return;
        }
        this.appContext=context.getApplicationContext();
        this.appId=appId;
        this.appSecret=appSecret;
        this.channelName=channelName ;
        // Setup runs off the caller's thread; any throwable is logged and ends setup, and the
        // remaining steps are skipped.
        new Thread() {
            @Override
            public void run() {
                try {
                    FlowControl flowControl=FlowControl.getInstance();
                    // With flow control enabled nothing else starts, neither hot-fix setup nor
                    // reporting.
                    if(flowControl.isEnabled()){
                        Logger2.logRaw("MonitorSdk", "flowcontrol enable,don't start monitor ");
                        return;
                    }
                    DexHiddenApiBypass.checkSupport(getContext());
                    HotFixManager.getInstance().initialize();
                    triggerReport(MonitorCore.this);
                    new ReportScheduler().startChecking();
                }catch (Throwable e){
                    Logger2.logRaw("MonitorSdk", "sdk run error："+e);
                }

            }
        }.start();
    }
    /**
     * 设置适配业务信息
     */
    public void setUser(String userId,String userToken){
        this.userId=userId;
        this.userToken=userToken;
    }
    static {
        // Runs once when the class is initialized, so any first use of MonitorCore, MonitorCoreApi
        // calls included, needs this native library to load.
        System.loadLibrary("bg_hihonor_core");
    }

}
