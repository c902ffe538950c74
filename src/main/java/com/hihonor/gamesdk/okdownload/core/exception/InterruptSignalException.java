/*
 * IOException exposed as one shared SIGNAL instance with the message "Interrupted"; the private
 * constructor blocks creation elsewhere.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class InterruptSignalException extends IOException {
    public static final InterruptSignalException SIGNAL = new InterruptSignalException() {
        @Override
        public void printStackTrace() {
            // Calling printStackTrace on the signal throws IllegalAccessError instead of printing
            // anything.
            throw new IllegalAccessError("Stack is ignored for signal");
        }
    };

    private InterruptSignalException() {
        super("Interrupted");
    }
}
