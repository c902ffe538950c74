package app.sdk.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game-service link in both directions (game to core and core to game), written as the aidl
 * tool would make it from: interface ConnectCallback { void dispatchMessage(in Message2 message,
 * IpcCallback callBack); }
 */
public interface ConnectCallback extends IInterface {

    void dispatchMessage(Message2 message, IpcCallback callBack) throws RemoteException;

    abstract class ConnectionStub extends Binder implements ConnectCallback {
        private static final String DESCRIPTOR = "app.sdk.message.ConnectCallback";
        static final int TRANSACTION_dispatchMessage = IBinder.FIRST_CALL_TRANSACTION;

        public ConnectionStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ConnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ConnectCallback) {
                return (ConnectCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_dispatchMessage) {
                data.enforceInterface(DESCRIPTOR);
                Message2 message = data.readInt() != 0 ? Message2.CREATOR.createFromParcel(data) : null;
                IpcCallback callBack = IpcCallback.Stub.asInterface(data.readStrongBinder());
                this.dispatchMessage(message, callBack);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ConnectCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void dispatchMessage(Message2 message, IpcCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IpcCallback.writeParcelable(data, message);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_dispatchMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
