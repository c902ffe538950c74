/*
 * Receives download events from another process over Binder and turns each incoming transaction
 * into a call on onProgress, onPublish or onFail, which a subclass of Stub implements. The Stub
 * registers itself under its descriptor so that a same-process lookup finds it directly. Its
 * onTransact reads arguments in the exact order the sender wrote them.
 */
package app.download.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.model.DownloadInfo2;

/**
 * Callback for download progress, publish and failure events.
 */
public interface DownloadCallBack extends IInterface {

    void onProgress(int percent);

    void onFail(String packageHash, int downloadState);

    void onPublish(DownloadInfo2 info);

    abstract class Stub extends Binder implements DownloadCallBack {
        private static final String DESCRIPTOR = "com.hihonor.gamecenter.externalservice.IDownloadCallBack";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }



        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Codes 1, 2 and 3 select progress, publish and fail, and the sending side must
                // use the same numbers.
                case 1:
                    // Rejects the call if the interface token at the front of data does not match
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int percent = data.readInt();
                    this.onProgress(percent);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo2 info;
                    // A leading int of 0 marks a null DownloadInfo2. Any non-zero value means the
                    // object's fields follow, and its CREATOR reads them.
                    if (0 != data.readInt()) {
                        info = app.download.model.DownloadInfo2.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    this.onPublish(info);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int because that is the order the sender
                    // writes them in; swapping the reads would misread both values.
                    String desc = data.readString();
                    int downloadState = data.readInt();
                    this.onFail(desc, downloadState);
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
