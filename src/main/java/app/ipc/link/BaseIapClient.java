/*
 * Abstract IapClient base that keeps the Context given at construction for subclasses.
 */
package app.ipc.link;

import android.content.Context;

import com.hihonor.iap.sdk.IapClient;

public abstract class BaseIapClient implements IapClient {
    protected final Context context;

    public BaseIapClient(Context context) {
        this.context = context;
    }
}
