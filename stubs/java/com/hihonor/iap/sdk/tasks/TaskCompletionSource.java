// Stand-in for the billing client SDK's TaskCompletionSource: the first result or exception set wins.
package com.hihonor.iap.sdk.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public boolean setResult(TResult result) {
        return task.complete(result, null);
    }

    public boolean setException(Exception exception) {
        return task.complete(null, exception);
    }
}
