// Stand-in for the billing client SDK's IAPApiTask: its result is the reply's "message_body_data".
package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.aidl.IapMessage;

public class IAPApiTask<TResult> extends TaskApiCall<TResult> {

    public IAPApiTask(Context context, IapMessage requestBody) {
        super(context, requestBody);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected TResult readResult(Bundle data) {
        return data == null ? null : (TResult) data.getSerializable("message_body_data");
    }
}
