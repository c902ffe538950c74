/*
 * IOException subtype that carries just the caller's message and no other state.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class ErrorMessageException extends IOException {
    public ErrorMessageException(String message) {
        super(message);
    }
}
