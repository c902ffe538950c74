/*
 * Checked IOException subtype whose only content is the message passed in.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class DownloadMessageException extends IOException {
    public DownloadMessageException(String message) {
        super(message);
    }
}
