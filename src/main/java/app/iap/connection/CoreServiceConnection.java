/*
 * Manages one binding to a remote core service and exposes the resulting IapInvoke to callers.
 * connect checks availability through CoreServiceHelper, moves to CONNECTING and starts a binding
 * through app.ipc.link.CoreServiceConnection. The binding callbacks then update the shared atomic
 * state and report success or failure to the listener. A disconnect during binding only marks
 * DISCONNECTING, and the connected callback then unbinds instead of completing. Two static helpers
 * pick and cache the core package name and return the service class name.
 */
package app.iap.connection;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.hihonor.iap.framework.aidl.IapInvoke;
import com.hihonor.iap.framework.utils.DeviceUtilForIapSdk;
import com.hihonor.iap.framework.utils.logger.LogUtils;
import com.hihonor.iap.sdk.ipc.AIDLConnectionClient;
import com.hihonor.iap.sdk.ipc.bean.RemoteServiceBean;
import com.hihonor.iap.sdk.utils.ConfigUtil;

import java.util.concurrent.atomic.AtomicInteger;

import app.iap.helper.CoreServiceHelper;

public class CoreServiceConnection implements AIDLConnectionClient {

    /**
     * Static, so it is shared by all instances once a core package is found. It stays null when
     * the fallback branch is taken.
     */
    private static String corePackageName;

    private final AIDLConnectionClient.s_c_620hnr listener;

    private final Context context;

    private final int STATE_DISCONNECTED = 1;

    private final int STATE_CONNECT_FAILED = 2;


    private final int STATE_CONNECTED = 3;

    // disconnect was requested while the binding was still in progress
    private final int STATE_DISCONNECTING = 4;

    private final int STATE_CONNECTING = 5;

    /**
     * Shared between caller threads and binding callbacks. Atomic updates let onServiceConnected
     * detect a disconnect that arrived mid-binding through compareAndSet.
     */
    private final AtomicInteger state = new AtomicInteger(STATE_DISCONNECTED);

    private app.ipc.link.CoreServiceConnection connection;

    public CoreServiceConnection(Context context, AIDLConnectionClient.s_c_620hnr listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void connect() {
        bindService();
    }

    @Override
    public void disconnect() {
        // Only CONNECTED unbinds at once. While CONNECTING, the unbind is left to
        // onServiceConnected, and every other state is a no-op.
        switch (state.get()) {
            case STATE_CONNECTED:
                unbindService();
                state.set(STATE_DISCONNECTED);
                break;
            case STATE_CONNECTING:
                state.set(STATE_DISCONNECTING);
                break;
            default:
                break;
        }
    }

    @Override
    public IapInvoke getInvoke() {
        return invoker;
    }

    @Override
    public boolean isConnected() {
        return state.get() == STATE_CONNECTED || state.get() == STATE_DISCONNECTING;
    }

    @Override
    public boolean isConnecting() {
        return state.get() == STATE_CONNECTING;
    }

    @Override
    public Context getContext() {
        return context;
    }

    private void bindService() {
        int currentState = this.state.get();
        // Stops a second binding from starting. DISCONNECTED and CONNECT_FAILED pass through, so a
        // failed attempt can be retried by calling connect again.
        if (currentState == STATE_CONNECTED
            || currentState == STATE_CONNECTING
            || currentState == STATE_DISCONNECTING) {
            return;
        }
        Context context = this.context;
        int result = CoreServiceHelper.checkServiceAvailable(context);
        // Only a result of 0 starts binding. For any other result the state is left as it was and
        // the code is passed to the listener, with a message only for 80101.
        if (result == 0) {
            this.state.set(STATE_CONNECTING);
            startRemoteBinding();
        } else if (result == 80101) {
            notifyFailed(result, "context is null, bind core service fail.");
        } else {
            notifyFailed(result, "");
        }
    }

    /**
     * Unbind service.
     */
    protected void unbindService() {
        // Reads the field once into a local, so the null check and unbind act on the same object.
        app.ipc.link.CoreServiceConnection connection = this.connection;
        if (connection != null) {
            connection.unbind();
        }
    }

    private void startRemoteBinding() {
        RemoteServiceBean remoteServiceBean = CoreServiceHelper.getRemoteServiceBean(context);
        // Each binding attempt replaces the previous connection object; the guard in bindService
        // keeps this to one attempt at a time.
        connection = new app.ipc.link.CoreServiceConnection(context, remoteServiceBean);
        connection.connect(new app.ipc.link.CoreServiceConnection.CoreServiceCallback() {
            @Override
            public void onNullBinding(ComponentName name) {
                state.set(STATE_DISCONNECTED);
                notifyFailed(80105, "Service binding...");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stored before the state check in a volatile field, so a getInvoke call on
                // another thread sees the latest value.
                invoker = IapInvoke.Stub.asInterface(service);
                if (invoker == null) {
                    LogUtils.e("AIDLConnection", "failed to get service as interface, trying to unbind.");
                    connection.unbind();
                    state.set(STATE_DISCONNECTED);
                    notifyFailed(80101, "failed to get service as interface, trying to unbind.");
                    return;
                }
                // A disconnect asked for while binding is carried out now.
                if (!state.compareAndSet(STATE_CONNECTING, STATE_CONNECTED)) {
                    connection.unbind();
                    state.set(STATE_DISCONNECTED);
                    return;
                }
                // The listener's no-argument a() is reached only after the state has become
                // CONNECTED.
                if (listener != null) {
                    listener.a();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                state.set(STATE_DISCONNECTED);
                notifyFailed(80102, "The service is disconnected.");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error 80103 leaves CONNECT_FAILED and any other error leaves DISCONNECTED. Both
                // states let connect try again, and the listener gets the code and message either
                // way.
                if (errorCode == 80103) {
                    state.set(STATE_CONNECT_FAILED);
                } else {
                    state.set(STATE_DISCONNECTED);
                }
                notifyFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Logs the code and, when a listener is set, forwards the code and message to its two-argument
     * a.
     */
    private void notifyFailed(int result, String errorMsg) {
        LogUtils.i("AIDLConnection", "notifyFailed result: " + result);
        if (listener != null) {
            listener.a(result, errorMsg);
        }
    }

    private volatile IapInvoke invoker;

    /**
     * Get the corePackageName.
     *
     * @param context see {@link Context}
     * @return the corePackageName
     */
    public static String resolvePackageName(Context context) {
        // Only the two found branches store the result. The fallback returns the fixed name
        // without caching it, so the device and config checks run again on the next call.
        if (corePackageName == null) {
            boolean isHonorPhone = DeviceUtilForIapSdk.isHonorNewPhone();
            LogUtils.d("AIDLConnection", "isHonorPhone = " + isHonorPhone);
            // When the device check is true, the fixed package is used if ConfigUtil reports an
            // inside core. When it is false, this app's own package is used if an outside core
            // exists.
            if (isHonorPhone && ConfigUtil.isInsideCoreExist(context)) {
                LogUtils.i("AIDLConnection", "inside core pay");
                corePackageName = "com.hihonor.id";
                return corePackageName;
            }
            if (!isHonorPhone && ConfigUtil.isOutsideCoreExist(context)) {
                LogUtils.i("AIDLConnection", "outside core pay");
                corePackageName = context.getPackageName();
                return corePackageName;
            }
            LogUtils.i("AIDLConnection", "other pay");
            return "com.hihonor.id";
        }
        return corePackageName;
    }

    /**
     * Get the className of serviceAction
     *
     * @return class name of core service
     */
    public static String getServiceClassName() {
        return "com.hihonor.iap.core.service.PurchaseService";
    }
}
