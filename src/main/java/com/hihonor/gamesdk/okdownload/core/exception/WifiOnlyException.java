/*
 * IOException with a fixed message and no arguments, stating that the task may download only on
 * wifi.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class WifiOnlyException extends IOException {
    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type!");
    }
}
