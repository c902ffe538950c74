package service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the game center's GCJointService (handed out by its GCJointProvider).
 * Descriptor and transaction code follow the AIDL defaults for this interface.
 */
public interface GameService extends IInterface {
    String DESCRIPTOR = "service.GameService";

    String query(String type) throws RemoteException;

    abstract class Stub {
        /** A same-process implementation is returned as it is; a remote one goes through a proxy. */
        public static GameService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GameService) {
                return (GameService) local;
            }
            return new Proxy(binder);
        }
    }

    final class Proxy implements GameService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String query(String type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(type);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
