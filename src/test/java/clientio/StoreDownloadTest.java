package clientio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.download.ipc.DownloadCallBack;
import app.download.ipc.DownloadService;
import app.download.model.DownloadInfo2;
import app.download.model.DownloadRequest;

import downloadapi.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.download.DownloadClient;

/** A download handed to the store app: DownloadClient binds its download service and hears back. */
@RunWith(RobolectricTestRunner.class)
public class StoreDownloadTest {
    private static final String DESCRIPTOR = "com.hihonor.gamecenter.externalservice.IDownloadService";

    /** The store app's download service (a host). */
    static class StoreService extends DownloadService.Stub {
        final List<String> calls = new ArrayList<>();
        DownloadCallBack callBack;

        StoreService() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public void register(String packageName, IBinder callBack) {
            calls.add("register:" + packageName);
            this.callBack = (DownloadCallBack) callBack;
        }

        @Override
        public void pause(DownloadRequest request) {
            calls.add("pause");
        }

        @Override
        public void resume(DownloadRequest request) {
            calls.add("resume:" + request.getPkgVerName());
        }

        @Override
        public void cancel(DownloadRequest request) {
            calls.add("cancel");
        }

        @Override
        public DownloadInfo2 getDownloadInfo(DownloadRequest request) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void theRequestReachesTheStoreAppAndItsProgressComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreService store = new StoreService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DESCRIPTOR).setPackage("com.hihonor.gamecenter"),
                new ComponentName("com.hihonor.gamecenter", "DownloadService"), store);
        List<String> heard = new ArrayList<>();

        DownloadClient.INSTANCE.init(app, "").download("com.example.game", talnenix.crypto.DownloadCommand.AUTO, "", false)
                .registerCallback(new DownloadCallback() {
                    @Override
                    public void onFail(String pkgName, int errorCode) {
                        heard.add("fail:" + pkgName + ":" + errorCode);
                    }

                    @Override
                    public void onPublish(DownloadInfo2 info) {
                        heard.add("publish:" + info.getPkgName() + ":" + info.getProgress());
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("register:" + app.getPackageName(), "resume:com.example.game_0"), store.calls);
        store.callBack.onPublish(new DownloadInfo2("Game", "com.example.game", 3, 40, 2, 100L, 40L, 1f, "", null));
        store.callBack.onFail("com.example.game", 7);
        assertEquals(List.of("publish:com.example.game:40", "fail:com.example.game:7"), heard);
    }
}
