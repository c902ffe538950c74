// Stand-in for the billing client SDK's AIDL reply callback of IapInvoke.call.
package com.hihonor.iap.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IapCallback extends IInterface {

    void onResult(int errorCode, String errorMsg, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IapCallback {
        public Stub() {
            attachInterface(this, IapCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
