package client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;

import app.sdk.message.ConnectCallback;
import app.sdk.message.IpcCallback;
import app.sdk.message.Message2;

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game-service end of the SDK's IPC contract as a test binds it: records each server_* message
 * and answers it with the body set for its type; keeps the client binder of the handshake.
 */
final class CoreBinder extends ConnectCallback.ConnectionStub {
    final List<String> received = new CopyOnWriteArrayList<>();
    final Map<String, Parcelable> answers = new ConcurrentHashMap<>();
    volatile ConnectCallback client;

    @Override
    public void dispatchMessage(Message2 message, IpcCallback callBack) throws RemoteException {
        received.add(message.getMessageType());
        Bundle reply = new Bundle();
        if ("server_connect".equals(message.getMessageType())) {
            IBinder binder = message.getBody().getBinder("msg_body_data");
            client = ConnectCallback.ConnectionStub.asInterface(binder);
            reply.putParcelable("msg_body_data", new com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean("ok"));
        } else if (answers.containsKey(message.getMessageType())) {
            reply.putParcelable("msg_body_data", answers.get(message.getMessageType()));
        } else {
            callBack.onResult(ApiException.Companion.generateApiException(2, "no answer"), reply);
            return;
        }
        callBack.onResult(ApiException.Companion.getSUCCESS_RESULT(), reply);
    }

    /** Sends a client_* request to the game over the handshake's binder; the reply's body. */
    Bundle ask(String type, Parcelable body) throws Exception {
        Bundle[] out = send(type, body);
        await(() -> out[0] != null);
        return out[0];
    }

    /** Sends a client_* request; the reply's body lands in the returned slot. */
    Bundle[] send(String type, Parcelable body) throws Exception {
        Bundle data = new Bundle();
        data.putParcelable("msg_body_data", body);
        final Bundle[] out = new Bundle[1];
        client.dispatchMessage(new Message2(type, new Bundle(), data), new IpcCallback.Stub() {
            @Override
            public void onResult(ApiException apiException, Bundle bundle) {
                if (apiException != null && apiException.getErrorCode() != 0) {
                    bundle.putInt("error", apiException.getErrorCode());
                }
                bundle.setClassLoader(MessageUtil.class.getClassLoader());
                out[0] = bundle;
            }
        });
        return out;
    }

    /** Runs the main looper until the condition holds (work also runs on binder/pool threads). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
