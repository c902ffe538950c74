package clientio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;

import app.ipc.link.ApiDispatcher;

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences;
import com.hihonor.iap.framework.aidl.IapCallback;
import com.hihonor.iap.framework.aidl.IapInvoke;
import com.hihonor.iap.framework.aidl.IapMessage;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapPayClient;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.tasks.Task;
import com.hihonor.iap.sdk.tasks.task.IAPApiTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The billing calls of the service and fallback paths: ApiDispatcher binds the account app's
 * purchase service (a host; here a binder the test registers for its component) and completes
 * each call's Task with the service's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingChainTest {
    private static final ComponentName PURCHASE_SERVICE =
            new ComponentName("com.hihonor.id", "com.hihonor.iap.core.service.PurchaseService");

    private Application app;
    private final List<String> received = new ArrayList<>();

    /** The purchase service: answers each event with a product info reply. */
    private final IapInvoke.Stub service = new IapInvoke.Stub() {
        @Override
        public void call(IapMessage message, IapCallback callback) throws RemoteException {
            received.add(message.getEventType());
            Bundle data = new Bundle();
            data.putSerializable("message_body_data", new ProductInfoResult());
            callback.onResult(0, "", data);
        }
    };

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // the app's start runs the SDK's init, whose end resets the stored token: let it end first
        for (int i = 0; i < 500 && ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("game SDK init")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AppContextProvider.INSTANCE.setAppContext(app);
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("");
    }

    @After
    public void tearDown() {
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("");
    }

    private <T> Task<T> call(String event, Object req) throws InterruptedException {
        IapMessage message = new IapMessage(event, IapPayClient.buildHeader(app), IapPayClient.toBundle(req));
        Task<T> task = ApiDispatcher.getInstance().execute(new IAPApiTask<T>(app, message));
        for (int i = 0; i < 300 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(event + " never completed", task.isComplete());
        return task;
    }

    @Test
    public void withoutUnionTokenBillingCallsAreRefusedWith80014() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(PURCHASE_SERVICE, service);
        Task<ProductInfoResult> task = call("msg_get_product_info", new ProductInfoReq());

        assertEquals(80014, ((ApiException) task.getException()).getErrorCode());
        assertTrue(received.isEmpty());
    }

    @Test
    public void aServiceWithoutTheBillingInterfaceFailsTheCallWith80101() throws Exception {
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("token");
        shadowOf(app).setComponentNameAndServiceForBindService(PURCHASE_SERVICE, new android.os.Binder());

        Task<ProductInfoResult> task = call("msg_get_product_info", new ProductInfoReq());

        assertEquals(80101, ((ApiException) task.getException()).getErrorCode());
        assertTrue(received.isEmpty());
    }

    @Test
    public void aServiceThatDiesOnTheSendFailsTheCallWith80109() throws Exception {
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("token");
        shadowOf(app).setComponentNameAndServiceForBindService(PURCHASE_SERVICE, new IapInvoke.Stub() {
            @Override
            public void call(IapMessage message, IapCallback callback) throws RemoteException {
                throw new DeadObjectException();
            }
        });

        Task<ProductInfoResult> task = call("msg_get_product_info", new ProductInfoReq());

        assertEquals(80109, ((ApiException) task.getException()).getErrorCode());
    }

    @Test
    public void theConnectionStaysBoundWhileAnotherCallIsActive() throws Exception {
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("token");
        List<IapCallback> held = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindService(PURCHASE_SERVICE, new IapInvoke.Stub() {
            @Override
            public void call(IapMessage message, IapCallback callback) {
                synchronized (held) {
                    held.add(callback);
                }
            }
        });
        Bundle body = IapPayClient.toBundle(new ProductInfoReq());
        Task<ProductInfoResult> first = ApiDispatcher.getInstance().execute(
                new IAPApiTask<>(app, new IapMessage("msg_get_product_info", body, body)));
        Task<ProductInfoResult> second = ApiDispatcher.getInstance().execute(
                new IAPApiTask<>(app, new IapMessage("msg_get_product_info", body, body)));
        for (int i = 0; i < 300 && held.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, held.size());
        // only what the first call's end unbinds counts (the game SDK's own binds unbind on their own)
        int unboundBefore = shadowOf(app).getUnboundServiceConnections().size();

        held.get(0).onResult(0, "", new Bundle());
        // the two calls run on a pool: either may have reached the service first
        for (int i = 0; i < 200 && !first.isComplete() && !second.isComplete(); i++) {
            Thread.sleep(10);
        }
        assertTrue(first.isSuccessful() || second.isSuccessful());
        assertEquals(unboundBefore, shadowOf(app).getUnboundServiceConnections().size());

        held.get(1).onResult(0, "", new Bundle());
        for (int i = 0; i < 100 && shadowOf(app).getUnboundServiceConnections().size() == unboundBefore; i++) {
            Thread.sleep(10);
        }
        assertTrue(first.isSuccessful() && second.isSuccessful());
        assertEquals(unboundBefore + 1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
