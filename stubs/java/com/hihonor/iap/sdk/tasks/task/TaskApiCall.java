// Stand-in for the billing client SDK's TaskApiCall: one request whose reply completes its task.
package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.aidl.IapMessage;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.TaskCompletionSource;

import app.ipc.link.ConnectionKey;

public abstract class TaskApiCall<TResult> {
    private static final ConnectionKey KEY = ConnectionKey.of("iap_core_service");
    private final Context context;
    private final IapMessage requestBody;
    private TaskCompletionSource<TResult> source;

    protected TaskApiCall(Context context, IapMessage requestBody) {
        this.context = context;
        this.requestBody = requestBody;
    }

    public Context getContext() {
        return context;
    }

    public IapMessage getRequestBody() {
        return requestBody;
    }

    /** All billing calls share one connection to the billing service. */
    public ConnectionKey getConnectionManagerKey() {
        return KEY;
    }

    public void setTaskCompletionSource(TaskCompletionSource<TResult> source) {
        this.source = source;
    }

    /** Code 0 completes the task with the reply's data; any other code fails it with the exception. */
    public void onResponse(Context context, ApiException status, Bundle data) {
        TaskCompletionSource<TResult> source = this.source;
        if (source == null) {
            return;
        }
        if (status != null && status.getErrorCode() != 0) {
            source.setException(status);
        } else {
            source.setResult(readResult(data));
        }
    }

    protected abstract TResult readResult(Bundle data);
}
