// Stand-in for the account sign-in SDK's task success listener.
package com.hihonor.cloudservice.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
