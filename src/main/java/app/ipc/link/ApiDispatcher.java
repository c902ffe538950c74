/*
 * Routes task API calls through one background handler thread to per-key service connections.
 * execute wraps a call in a completion source and posts message 1. On that thread, processCall
 * answers the environment check itself, rejects calls when no login is detected, and otherwise
 * hands the call to the QueuedConnection for its key, creating one if needed. Each connection
 * queues calls until its client connects, then sends them and tracks them as active. Message 2
 * reports a finished call, and a connection with no pending or active calls disconnects and leaves
 * the map.
 */
package app.ipc.link;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import callback.TaskResponseCallback;
import app.iap.connection.CoreServiceConnection;

import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences;
import com.hihonor.gamecenter.gcjointsdk.IGCJointDispatcher;
import com.hihonor.iap.framework.aidl.IapMessage;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.framework.utils.logger.LogUtils;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.ipc.AIDLConnectionClient;
import com.hihonor.iap.sdk.tasks.Task;
import com.hihonor.iap.sdk.tasks.TaskCompletionSource;
import com.hihonor.iap.sdk.tasks.task.TaskApiCall;
import com.hihonor.iap.sdk.utils.CountryUtils;
import com.hihonor.iap.sdk.utils.Preconditions;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class ApiDispatcher implements Handler.Callback {
    /**
     * Single shared dispatcher; building it when the class loads also starts its handler thread.
     */
    private static final ApiDispatcher INSTANCE = new ApiDispatcher();
    private static final String TAG = "HonorApiManager";
    private IGCJointDispatcher dispatcher;
    /**
     * Connections by key, created with initial capacity 5, load factor 0.75 and concurrency level
     * 1; all reads and writes shown here happen on the handler thread.
     */
    private final Map<ConnectionKey, QueuedConnection> connections = new ConcurrentHashMap(5, 0.75f, 1);
    private final Handler handler;

    /**
     * The handler runs on its own started HandlerThread, so every handleMessage, and with it every
     * queue and map change, runs in order on that one thread.
     */
    private ApiDispatcher() {
        HandlerThread thread = new HandlerThread("HonorApiManager");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    /**
     * Runs on the handler thread for message 2 and removes a finished call from its connection's
     * active queue. A null or unknown key is ignored, as is an entry removed between the lookup
     * and the get.
     */
    private void dispatchToConnection(TaskApiCall<?> call) {
        ConnectionKey connectionKey = call.getConnectionManagerKey();
        if (connectionKey != null && this.connections.containsKey(connectionKey)) {
            QueuedConnection queuedConnection = this.connections.get(connectionKey);
            if (queuedConnection != null) {
                queuedConnection.onCallCompleted(call);
            }
        }
    }

    /**
     * Message 1 defers processCall to the handler thread, so callers on any thread never touch the
     * connection queues directly.
     */
    private <TResult> void enqueue(TaskApiCall<TResult> call) {
        this.handler.sendMessage(this.handler.obtainMessage(1, call));
    }

    /**
     * Message 2 reports that a call has finished; it is posted rather than run inline, so the
     * active queue changes only on the handler thread.
     */
    public final <TResult> void post(TaskApiCall<TResult> call) {
        this.handler.sendMessage(this.handler.obtainMessage(2, call));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                processCall((TaskApiCall) msg.obj);
                return true;
            case 2:
                dispatchToConnection((TaskApiCall) msg.obj);
                return true;
            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            default:
                return false;
        }
    }

    public static ApiDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the task of a fresh completion source. A null call gives an already-failed task with
     * code 80109 and message 8010917. Otherwise the source is attached to the call before
     * enqueueing, so the response path can complete the task.
     */
    public <TResult> Task<TResult> execute(TaskApiCall<TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        if (call == null) {
            source.setException(new ApiException(80109, String.valueOf(8010917)));
        } else {
            call.setTaskCompletionSource(source);
            enqueue(call);
        }
        return source.getTask();
    }

    private void processCall(TaskApiCall<?> call) {
        // A call counts as logged in when an encrypted union token is stored, or, with no token,
        // when the joint dispatcher is set and reports a login state.
        boolean isLoginStatus = false;
        String token = SdkPreferences.INSTANCE.getEncryptedUnionToken2();
        if (TextUtils.isEmpty(token)) {
            if (this.dispatcher != null && this.dispatcher.isLoginState()) {
                isLoginStatus = true;
            }
        } else {
            isLoginStatus = true;
        }
        // The environment check is answered before the login test, so it succeeds even when logged
        // out: status 1, the GRS country code and error code 0.
        if ("msg_check_env_ready".equals(call.getRequestBody().getEventType())) {
            Bundle bundle = new Bundle();
            IsEnvReadyResult result = new IsEnvReadyResult();
            result.setEnvStatus(1);
            result.setCountry(CountryUtils.INSTANCE.getGrsCountryCode());
            bundle.putSerializable("message_body_data", result);
            call.onResponse(call.getContext(), new ApiException(0), bundle);
            return;
        }
        if (isLoginStatus) {
            ConnectionKey key = call.getConnectionManagerKey();
            Context context = call.getContext();
            // Creates at most one QueuedConnection per key; the get followed by put does not race
            // because only the handler thread writes the map.
            QueuedConnection queuedConnection = this.connections.get(key);
            if (queuedConnection == null) {
                queuedConnection = new QueuedConnection(context, key);
                this.connections.put(key, queuedConnection);
            }
            queuedConnection.submit(call);
            return;
        }
        // Without login the call fails with 80014 SDK_NOT_INIT and no bundle, and no connection is
        // made.
        call.onResponse(call.getContext(), new ApiException(80014, "SDK_NOT_INIT"), null);
    }

    /**
     * Holds one client per key and two FIFO queues: pendingCalls wait for a connection, while
     * activeCalls have been sent and await completion. errorCode keeps the last connection failure
     * until flushPending clears it.
     */
    private class QueuedConnection implements AIDLConnectionClient.ConnectionCallback {
        private final Queue<TaskApiCall<?>> activeCalls;
        private final AIDLConnectionClient client;
        private final Context context;
        private Integer errorCode;
        private final ConnectionKey key;
        private final Queue<TaskApiCall<?>> pendingCalls;

        QueuedConnection(Context context, ConnectionKey key) {
            this.pendingCalls = new LinkedList();
            this.activeCalls = new LinkedList();
            this.context = context;
            this.client = new CoreServiceConnection(context, this);
            this.errorCode = null;
            this.key = key;
        }

        /**
         * Marks the call active before sending, so onCallCompleted can find it later. A null
         * request body leaves the call active with nothing sent. A RemoteException fails the call
         * with 80109 and posts its completion, which removes it and may release the connection.
         */
        private synchronized void sendRequest(TaskApiCall<?> call) {
            this.activeCalls.add(call);
            IapMessage requestBody = call.getRequestBody();
            if (requestBody == null) {
                return;
            }
            try {
                this.client.getInvoke().call(requestBody, new TaskResponseCallback(this.context, call));
            } catch (RemoteException e) {
                call.onResponse(this.context, new ApiException(80109, e.getMessage()), null);
                ApiDispatcher.this.post(call);
            }
        }

        /**
         * Runs once the client connects: it clears any earlier error and sends every pending call
         * in queue order. The queue is cleared after the loop because removing inside the for-each
         * would throw ConcurrentModificationException.
         */
        private synchronized void flushPending() {
            Preconditions.assertHandlerThread(ApiDispatcher.this.handler);
            this.errorCode = null;
            for (TaskApiCall<?> pendingCall : this.pendingCalls) {
                sendRequest(pendingCall);
            }
            this.pendingCalls.clear();
        }

        /**
         * When both queues are empty, the client is disconnected and the entry leaves the map. The
         * next call with this key then builds a new connection.
         */
        synchronized void onCallCompleted(TaskApiCall<?> call) {
            this.activeCalls.remove(call);
            if (this.pendingCalls.peek() == null && this.activeCalls.peek() == null) {
                release();
            }
        }

        /**
         * With a connected client the call goes out at once; otherwise it waits in pendingCalls. A
         * null or zero errorCode starts or continues connecting, while a nonzero one fails all
         * pending calls at once with that code and an empty message.
         */
        synchronized void submit(TaskApiCall<?> call) {
            Preconditions.assertHandlerThread(ApiDispatcher.this.handler);
            if (this.client.isConnected()) {
                sendRequest(call);
            } else {
                this.pendingCalls.add(call);
                if (this.errorCode == null || this.errorCode.intValue() == 0) {
                    ensureConnected();
                } else {
                    failPending(this.errorCode, "");
                }
            }
        }

        /**
         * Disconnects before dropping the map entry; disconnectClient asserts the handler thread,
         * so release must run there.
         */
        public void release() {
            disconnectClient();
            ApiDispatcher.this.connections.remove(this.key);
        }

        /**
         * connect is called only when the client is neither connected nor connecting, so repeated
         * submits during a pending bind do not start a second one.
         */
        private synchronized void ensureConnected() {
            Preconditions.assertHandlerThread(ApiDispatcher.this.handler);
            if (this.client.isConnected()) {
                LogUtils.i(ApiDispatcher.TAG, "client is connected");
            } else if (this.client.isConnecting()) {
                LogUtils.i(ApiDispatcher.TAG, "client is isConnecting");
            } else {
                this.client.connect();
            }
        }

        @Override // AIDLConnectionClient.ConnectionCallback
        public void onConnected() {
            // The callback may arrive on another thread, so flushing runs directly on the handler
            // looper or is posted to it, keeping queue changes on that thread.
            if (Looper.myLooper() == ApiDispatcher.this.handler.getLooper()) {
                flushPending();
            } else {
                ApiDispatcher.this.handler.post(this::flushPending);
            }
        }

        void disconnectClient() {
            Preconditions.assertHandlerThread(ApiDispatcher.this.handler);
            this.client.disconnect();
        }

        @Override // AIDLConnectionClient.ConnectionCallback
        public void onConnectionFailed(int errorCode, String errMsg) {
            if (Looper.myLooper() == ApiDispatcher.this.handler.getLooper()) {
                failPending(Integer.valueOf(errorCode), errMsg);
            } else {
                ApiDispatcher.this.handler.post(() -> failPending(Integer.valueOf(errorCode), errMsg));
            }
        }

        /**
         * Fails every pending call with the given code and message, stores the code, disconnects
         * and removes this entry, so the next call for the key builds a new connection. Active
         * calls are not touched here.
         */
        private synchronized void failPending(Integer errorCode, String errMsg) {
            Preconditions.assertHandlerThread(ApiDispatcher.this.handler);
            for (TaskApiCall<?> pendingCall : this.pendingCalls) {
                pendingCall.onResponse(this.context, new ApiException(errorCode.intValue(), errMsg), null);
            }
            this.pendingCalls.clear();
            this.errorCode = errorCode;
            disconnectClient();
            ApiDispatcher.this.connections.remove(this.key);
        }
    }
}
