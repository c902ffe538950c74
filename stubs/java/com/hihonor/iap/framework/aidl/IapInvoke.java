// Stand-in for the billing client SDK's AIDL interface of the billing service (a host, not rebuilt):
// only a binder in this process that implements it is usable.
package com.hihonor.iap.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IapInvoke extends IInterface {

    void call(IapMessage message, IapCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IapInvoke {
        private static final String DESCRIPTOR = IapInvoke.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IapInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IapInvoke ? (IapInvoke) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
