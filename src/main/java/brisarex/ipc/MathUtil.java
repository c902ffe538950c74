package brisarex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback binder that IDownloadInstallService.registerCallback hands to the install service.
 */
public interface MathUtil extends IInterface {

    abstract class Stub extends Binder implements MathUtil {
        private static final String DESCRIPTOR = "com.hihonor.brisarex.ipc.MathUtil";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
