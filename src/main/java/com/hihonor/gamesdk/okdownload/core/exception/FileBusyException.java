/*
 * IOException used only through one shared SIGNAL instance, because the constructor is private.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class FileBusyException extends IOException {
    public static final FileBusyException SIGNAL = new FileBusyException() {};

    private FileBusyException() {
        super("File busy after run");
    }
}
