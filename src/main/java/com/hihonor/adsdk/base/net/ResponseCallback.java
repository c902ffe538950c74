package com.hihonor.adsdk.base.net;

import retrofit2.Callback;

/**
 * Receives the reply of an SDK call.
 */
public abstract class ResponseCallback<T> implements Callback<T> {
}
