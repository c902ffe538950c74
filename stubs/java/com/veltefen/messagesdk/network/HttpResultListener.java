// Stand-in for the cloud-game host message SDK's HttpResultListener (the outcome of one HTTP call).
package com.veltefen.messagesdk.network;

public interface HttpResultListener {
    void onError(String errMsg);

    void onResult(String response);
}
