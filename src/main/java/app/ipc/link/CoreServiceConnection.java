/*
 * Binds to a remote service described by a RemoteServiceBean and reports the outcome to one
 * CoreServiceCallback. connect stores the callback and binds, and an accepted bind request starts
 * a 5-second timeout on the main looper that onServiceConnected or onNullBinding cancel. An
 * invalid bean, a refused bind, a bind exception and the timeout all reach onError, with codes
 * 80104, 80101, 80101 and 80103. onServiceDisconnected forwards the event and then drops the
 * callback, so later errors are not reported.
 */
package app.ipc.link;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager;
import com.hihonor.iap.framework.utils.DeviceUtilForIapSdk;
import com.hihonor.iap.framework.utils.logger.LogUtils;
import com.hihonor.iap.sdk.ipc.bean.RemoteServiceBean;

public class CoreServiceConnection implements ServiceConnection {
    private static final String TAG_SRV = "AIDLServiceConnection";
    /**
     * Static, so one lock guards timeout handling across all instances: bindService holds it while
     * binding and arming the timeout, and removeTimeout holds it while cancelling.
     */
    private static final Object handlerLock = new Object();
    private CoreServiceCallback callback;
    private Handler timeoutHandler = null;
    private final Context context;
    private final RemoteServiceBean serviceBean;

    public interface CoreServiceCallback {
        void onError(int errorCode, String errorMsg);

        void onNullBinding(ComponentName componentName);

        void onServiceConnected(ComponentName componentName, IBinder iBinder);

        void onServiceDisconnected(ComponentName componentName);
    }

    public CoreServiceConnection(Context mContext, RemoteServiceBean mServiceBean) {
        this.context = mContext;
        this.serviceBean = mServiceBean;
    }

    /**
     * Cancels the pending timeout message and drops the handler, so a later startTimeout builds a
     * new one.
     */
    private void removeTimeout() {
        synchronized (handlerLock) {
            if (this.timeoutHandler != null) {
                this.timeoutHandler.removeMessages(1001);
                this.timeoutHandler = null;
            }
        }
    }

    /**
     * An explicit component is used when the service name is known; otherwise only the package is
     * set. The action is added only when present.
     */
    private Intent buildIntent() {
        Intent intent = new Intent();
        String packageName = this.serviceBean.getPackageName();
        String packageAction = this.serviceBean.getPackageAction();
        String packageService = this.serviceBean.getPackageServiceName();
        LogUtils.i(TAG_SRV, "packageName = " + packageName + " packageAction = " + packageAction + " packageServiceName = " + packageService);
        if (!TextUtils.isEmpty(packageService)) {
            intent.setComponent(new ComponentName(packageName, packageService));
        } else {
            ApkManager.INSTANCE.setIntentPackage(intent, packageName);
        }
        if (!TextUtils.isEmpty(packageAction)) {
            intent.setAction(packageAction);
        }
        return intent;
    }

    /**
     * Keeps at most one timeout pending: an existing handler has its old message removed before
     * the new 5000 ms one is queued. When it fires, onError gets 80103.
     */
    private void startTimeout() {
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeMessages(1001);
        } else {
            this.timeoutHandler = new Handler(Looper.getMainLooper(), message -> {
                if (message != null && message.what == 1001) {
                    LogUtils.e(TAG_SRV, "bind core service time out");
                    notifyError(80103, "bind core service time out");
                    return true;
                }
                return false;
            });
        }
        this.timeoutHandler.sendEmptyMessageDelayed(1001, 5000L);
    }

    /**
     * A null callback is logged and nothing is bound, since there would be nowhere to report
     * errors. Exceptions thrown while binding become onError 80101 instead of propagating.
     */
    public void connect(CoreServiceCallback mCallback) {
        if (mCallback == null) {
            LogUtils.e(TAG_SRV, "binder callback is null. ");
            return;
        }
        this.callback = mCallback;
        try {
            bindService();
        } catch (Exception e) {
            LogUtils.e(TAG_SRV, "bind core service Exception: " + e.getMessage());
            notifyError(80101, "bind core service Exception: " + e.getMessage());
        }
    }

    /**
     * Exceptions from unbindService, such as unbinding a connection that is not bound, are logged
     * and swallowed.
     */
    public void unbind() {
        try {
            LogUtils.i(TAG_SRV, "trying to unbind service from " + this);
            this.context.unbindService(this);
        } catch (Exception e) {
            LogUtils.e(TAG_SRV, "on unBind service exception:" + e.getMessage());
        }
    }

    @Override // android.content.ServiceConnection
    public void onNullBinding(ComponentName name) {
        LogUtils.e(TAG_SRV, "enter onNullBinding, than unBind.");
        unbind();
        removeTimeout();
        if (this.callback != null) {
            this.callback.onNullBinding(name);
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.i(TAG_SRV, "enter onServiceConnected.");
        removeTimeout();
        if (this.callback != null) {
            this.callback.onServiceConnected(name, service);
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.i(TAG_SRV, "enter onServiceDisconnected.");
        if (this.callback != null) {
            this.callback.onServiceDisconnected(name);
        }
        this.timeoutHandler = null;
        this.callback = null;
    }

    private void bindService() {
        // A missing bean, or one failing checkServiceInfo, is reported as 80104 without attempting
        // a bind.
        if (this.serviceBean == null || !this.serviceBean.checkServiceInfo()) {
            String errMsg = "bind core : " + this.serviceBean;
            LogUtils.e(TAG_SRV, errMsg);
            notifyError(80104, errMsg);
            return;
        }
        Intent intent = buildIntent();
        synchronized (handlerLock) {
            LogUtils.i(TAG_SRV, "startService");
            // A true result only means the bind request was accepted; the timeout covers the case
            // where onServiceConnected never follows. A false result is reported as 80101 with
            // device details in the message.
            boolean bindServiceStatus = this.context.bindService(intent, this, 513);
            LogUtils.i(TAG_SRV, "bindServiceStatus = " + bindServiceStatus);
            if (bindServiceStatus) {
                startTimeout();
            } else {
                String errMsg2 = "bindServiceStatus fail isHonorNewPhone = " + DeviceUtilForIapSdk.isHonorNewPhone() + " isMagicUI6AndAbove = " + DeviceUtilForIapSdk.isMagicUI6AndAbove();
                LogUtils.e(TAG_SRV, errMsg2);
                notifyError(80101, "bind core service Exception: " + errMsg2);
            }
        }
    }

    /**
     * Drops the error without reporting it when no callback is set.
     */
    private void notifyError(int errorCode, String errorMsg) {
        if (this.callback != null) {
            this.callback.onError(errorCode, errorMsg);
        }
    }
}
