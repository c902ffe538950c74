/*
 * Defines a Binder IPC interface with one call, which fetches a string for an integer channel
 * type. asInterface returns the in-process object when the binder holds a local implementation of
 * this interface. Otherwise it wraps the binder in a proxy. The proxy writes the interface token
 * and the channel type into a Parcel and sends transaction code 2. It then rethrows any remote
 * exception and reads the reply string. If the remote reports that it did not handle the
 * transaction and a default implementation is set, the proxy hands the call to that implementation
 * instead.
 */
package app.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChannelInfoService extends IInterface {
    String getChannelInfo(int channelType) throws RemoteException;

    abstract class ChannelInfoServiceStub extends Binder implements ChannelInfoService {
        /**
         * A null binder yields null. The local lookup uses the same descriptor that the proxy
         * writes as its interface token, so both ends must agree on it.
         */
        public static ChannelInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(
                    "com.hihonor.cloudservice.android.mms.ppskit.IPPSChannelInfoService");
            if (iInterface == null || !(iInterface instanceof ChannelInfoService)) {
                return new ChannelInfoServiceProxy(binder);
            } else {
                return (ChannelInfoService) iInterface;
            }
        }

        public static ChannelInfoService getDefaultImpl() {
            return ChannelInfoServiceProxy.defaultImpl;
        }

        private static class ChannelInfoServiceProxy implements ChannelInfoService {
            /**
             * Fallback implementation, used only when transact returns false. It stays null unless
             * something assigns it.
             */
            public static ChannelInfoService defaultImpl;
            private IBinder remote;

            ChannelInfoServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getChannelInfo(int channelType) throws RemoteException {
                // Parcels come from a shared pool, so both are recycled in the finally block
                // whether the call returns or throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(
                            "com.hihonor.cloudservice.android.mms.ppskit.IPPSChannelInfoService");
                    obtain.writeInt(channelType);
                    // transact returns false when the remote did not handle code 2. Only then, and
                    // only with a default implementation present, is the call delegated. In every
                    // other case the reply is read.
                    if (this.remote.transact(2, obtain, obtain2, 0) ||
                            ChannelInfoServiceStub.getDefaultImpl() == null) {
                        // readException rethrows an exception raised on the remote side before the
                        // string is read.
                        obtain2.readException();
                        return obtain2.readString();
                    } else {
                        return ChannelInfoServiceStub.getDefaultImpl().getChannelInfo(channelType);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
