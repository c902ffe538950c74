/*
 * Client side of a cross-process download service. Stub.asInterface turns an IBinder into a
 * DownloadService, and Proxy2 implements each call by writing its arguments into a Parcel, sending
 * it with a fixed transaction code and reading the reply. Every proxy method follows the same
 * order: write the interface token, write the arguments, transact, hand the call to a registered
 * default implementation if the transaction was not handled, otherwise rethrow any remote
 * exception, then recycle both parcels. The codes and argument layouts must match the service's
 * receiving side exactly.
 */
package app.download.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.model.DownloadInfo2;
import app.download.model.DownloadRequest;

public interface DownloadService extends IInterface {
    /**
     * callBack is written as a live binder reference, so the remote side can call back into this
     * process through it.
     */
    void register(String packageName, IBinder callBack) throws RemoteException;

    void pause(DownloadRequest request) throws RemoteException;

    void resume(DownloadRequest request) throws RemoteException;

    void cancel(DownloadRequest request) throws RemoteException;

    DownloadInfo2 getDownloadInfo(DownloadRequest request) throws RemoteException;

    abstract class Stub extends Binder implements DownloadService {
        public Stub() {
        }

        /**
         * Returns null for a null binder. If the binder is in this process and has a
         * DownloadService registered under the descriptor, that object is returned and calls stay
         * direct; otherwise the binder is wrapped in a new Proxy2 and every call crosses
         * processes.
         */
        public static DownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.hihonor.gamecenter.externalservice.IDownloadService");
                return (DownloadService) (iin != null && iin instanceof DownloadService ? (DownloadService) iin : new Proxy2(obj));
            }
        }

        /**
         * Returns whatever is stored in Proxy2.defaultImpl, or null when nothing has been set.
         */
        public static DownloadService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }


        private static class Proxy2 implements DownloadService {
            /**
             * Static, so it is shared by all proxies. When it is non-null, it receives any call
             * whose transact returns false.
             */
            public static DownloadService defaultImpl;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public void register(String packageName, IBinder callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be written first, because the receiver checks it before
                    // reading any argument.
                    _data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    _data.writeString(packageName);
                    _data.writeStrongBinder(callBack);
                    // Code 1 identifies register. Flags 0 makes the call wait for the reply.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false result means the remote side did not handle the code, and the call
                    // is then rerouted to defaultImpl. With no default set, execution continues to
                    // readException.
                    if (!_status && DownloadService.Stub.getDefaultImpl() != null) {
                        DownloadService.Stub.getDefaultImpl().register(packageName, callBack);
                        return;
                    }

                    // Rethrows an exception that the remote method wrote into the reply; on a
                    // normal reply it only consumes the status header.
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // return and thrown exceptions, so the pooled parcels go back.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void pause(DownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    // A 1 followed by the request's own fields, or a lone 0 for null, lets the
                    // receiver tell a null request apart from a present one.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 3 is pause; 4, 5 and 6 below select resume, cancel and getDownloadInfo,
                    // and all must agree with the service's numbering.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && DownloadService.Stub.getDefaultImpl() != null) {
                        DownloadService.Stub.getDefaultImpl().pause(request);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void resume(DownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && DownloadService.Stub.getDefaultImpl() != null) {
                        DownloadService.Stub.getDefaultImpl().resume(request);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void cancel(DownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && DownloadService.Stub.getDefaultImpl() != null) {
                        DownloadService.Stub.getDefaultImpl().cancel(request);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public DownloadInfo2 getDownloadInfo(DownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                DownloadInfo2 _result;
                try {
                    _data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    if (!_status && DownloadService.Stub.getDefaultImpl() != null) {
                        // The default implementation's result is returned unchanged, and the
                        // finally block still recycles both parcels.
                        return DownloadService.Stub.getDefaultImpl().getDownloadInfo(request);
                    }

                    _reply.readException();
                    // Read only after readException, using the same null flag as requests: 0
                    // yields null, and any non-zero value makes DownloadInfo2.CREATOR read the
                    // object.
                    if (0 != _reply.readInt()) {
                        _result = app.download.model.DownloadInfo2.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
