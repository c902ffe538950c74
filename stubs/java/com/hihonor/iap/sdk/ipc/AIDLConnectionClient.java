// Stand-in for the billing client SDK's AIDLConnectionClient (a client of the billing service binder).
package com.hihonor.iap.sdk.ipc;

import android.content.Context;

import com.hihonor.iap.framework.aidl.IapInvoke;

public interface AIDLConnectionClient {

    void connect();

    void disconnect();

    IapInvoke getInvoke();

    boolean isConnected();

    boolean isConnecting();

    Context getContext();

    /** The connection callback under its obfuscated name: a() connected, a(code, msg) failed. */
    interface s_c_620hnr {
        void a();

        void a(int errorCode, String errorMsg);
    }

    /** The same callback under its plain names. */
    interface ConnectionCallback extends s_c_620hnr {
        void onConnected();

        void onConnectionFailed(int errorCode, String errorMsg);

        @Override
        default void a() {
            onConnected();
        }

        @Override
        default void a(int errorCode, String errorMsg) {
            onConnectionFailed(errorCode, errorMsg);
        }
    }
}
