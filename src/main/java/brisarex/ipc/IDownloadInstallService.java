package brisarex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with one call; transaction code 1 carries a string and a callback binder.
 */
public interface IDownloadInstallService extends IInterface {
    void registerCallback(String str, MathUtil mathUtil) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadInstallService {
        public static final int NO_TRANSACTION = 0;

        public static class Proxy implements IDownloadInstallService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the interface token, the string and the callback, in that order; the
             * receiving side must read them in the same order.
             */
            public void registerCallback(String str, MathUtil callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.hihonor.brisarex.ipc.IDownloadInstallService");
                    parcel.writeString(str);
                    // The cast requires callback to be a MathUtil.Stub; any other implementation
                    // throws ClassCastException before anything is sent.
                    parcel.writeStrongBinder((MathUtil.Stub) callback);
                    // NO_TRANSACTION is 0, so this branch never returns and readException always
                    // runs, rethrowing any exception written by the remote side.
                    if (!remote.transact(1, parcel, parcel2, 0) && Stub.NO_TRANSACTION != 0) {
                        return;
                    }
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
