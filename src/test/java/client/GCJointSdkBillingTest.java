package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.iap.framework.aidl.IapCallback;
import com.hihonor.iap.framework.aidl.IapInvoke;
import com.hihonor.iap.framework.aidl.IapMessage;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.tasks.Task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The game's billing queries through GCJointSdk reach the purchase service as the matching message. */
@RunWith(RobolectricTestRunner.class)
public class GCJointSdkBillingTest {
    private final List<String> received = new CopyOnWriteArrayList<>();
    /** The service's reply to each message type. */
    private final Map<String, Serializable> replies = new HashMap<>();

    private <T> T await(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 300 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (task.getException() instanceof ApiException) {
            return null;
        }
        assertTrue(String.valueOf(task.getException()), task.isSuccessful());
        return task.getResult();
    }

    @Test
    public void billingQueriesAreRoutedToTheirMessagesAndCompleteWithTheServiceReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start runs the SDK's init, whose end resets the stored token: let it end first
        for (int i = 0; i < 500 && ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("game SDK init")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AppContextProvider.INSTANCE.setAppContext(app);
        // no account app GameService: the calls take the fallback dispatcher to the purchase service
        ReflectionHelpers.setStaticField(GCJointSdk.class, "hasChecked", false);
        SdkPreferences.INSTANCE.setEncryptedUnionToken2("token");
        replies.put("msg_get_product_info", new ProductInfoResult());
        replies.put("msg_get_owned_purchased", new OwnedPurchasesResult());
        replies.put("msg_get_owned_purchase_record", new OwnedPurchasesResult());
        replies.put("msg_consume_product", new ConsumeResult());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.hihonor.id", "com.hihonor.iap.core.service.PurchaseService"),
                new IapInvoke.Stub() {
                    @Override
                    public void call(IapMessage message, IapCallback callback) throws RemoteException {
                        received.add(message.getEventType());
                        if (!replies.containsKey(message.getEventType())) {
                            callback.onResult(60051, "subscription not found", null);
                            return;
                        }
                        Bundle data = new Bundle();
                        data.putSerializable("message_body_data", replies.get(message.getEventType()));
                        callback.onResult(0, "", data);
                    }
                });
        try {
            ProductInfoResult info = await(GCJointSdk.getProductInfo(new ProductInfoReq()));
            OwnedPurchasesResult owned = await(GCJointSdk.obtainOwnedPurchases(new OwnedPurchasesReq()));
            OwnedPurchasesResult records = await(GCJointSdk.obtainOwnedPurchaseRecord(new OwnedPurchasesReq()));
            ConsumeResult consume = await(GCJointSdk.consumeProduct(new ConsumeReq()));
            Task<Object> cancel = GCJointSdk.cancelSubscriptionProduct(new CancelSubscriptionResultReq());
            await(cancel);

            assertEquals(List.of("msg_get_product_info", "msg_get_owned_purchased", "msg_get_owned_purchase_record",
                    "msg_consume_product", "msg_cancel_subscription_product"), received);
            assertTrue(info instanceof ProductInfoResult);
            assertTrue(owned instanceof OwnedPurchasesResult);
            assertTrue(records instanceof OwnedPurchasesResult);
            assertTrue(consume instanceof ConsumeResult);
            // a service error reaches the game as the task's exception, with the service's code
            assertEquals(60051, ((ApiException) cancel.getException()).getErrorCode());
        } finally {
            SdkPreferences.INSTANCE.setEncryptedUnionToken2("");
        }
    }
}
