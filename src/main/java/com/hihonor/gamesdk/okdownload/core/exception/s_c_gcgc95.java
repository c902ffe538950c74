package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

/**
 * Thrown by a connect step that asks to be run again; RetryInterceptor resets the chain and retries.
 */
public class s_c_gcgc95 extends IOException {
    public s_c_gcgc95(String message) {
        super(message);
    }
}
