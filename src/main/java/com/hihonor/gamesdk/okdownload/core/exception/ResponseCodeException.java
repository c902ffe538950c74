/*
 * IOException holding a response code for callers; the current offset is written into the message
 * but is not stored.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class ResponseCodeException extends IOException {
    private final int responseCode;

    public ResponseCodeException(int responseCode, long currentOffset) {
        super("Response code can't handled on internal " + responseCode + " with current offset " + currentOffset);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }
}
