package callback;

import android.content.Context;
import android.os.Bundle;

import app.ipc.link.ApiDispatcher;

import com.hihonor.iap.framework.aidl.IapCallback;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.framework.utils.logger.LogUtils;
import com.hihonor.iap.sdk.tasks.task.TaskApiCall;

/**
 * Receives the billing service's reply to one call: completes the call, then tells ApiDispatcher
 * that the call is done so its connection can be released.
 */
public class TaskResponseCallback extends IapCallback.Stub {
    private static final String TAG = "TaskResponseCallback";
    private final Context context;
    private final TaskApiCall<?> call;

    public TaskResponseCallback(Context context, TaskApiCall<?> call) {
        this.context = context;
        this.call = call;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, Bundle data) {
        LogUtils.i(TAG, "onResult errorCode = " + errorCode);
        call.onResponse(context, new ApiException(errorCode, errorMsg), data);
        ApiDispatcher.getInstance().post(call);
    }
}
