package app.iap.helper;

import android.content.Context;

import app.iap.connection.CoreServiceConnection;

import com.hihonor.iap.sdk.ipc.bean.RemoteServiceBean;

/**
 * Says whether the billing core service can be bound, and which one.
 */
public class CoreServiceHelper {

    /**
     * 0 when a bind may be tried; 80101 without a context.
     */
    public static int checkServiceAvailable(Context context) {
        return context == null ? 80101 : 0;
    }

    /**
     * The purchase service of the core package, bound by its class name.
     */
    public static RemoteServiceBean getRemoteServiceBean(Context context) {
        return new RemoteServiceBean(CoreServiceConnection.resolvePackageName(context), null,
                CoreServiceConnection.getServiceClassName());
    }
}
