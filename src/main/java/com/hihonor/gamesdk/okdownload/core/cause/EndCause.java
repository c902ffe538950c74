package com.hihonor.gamesdk.okdownload.core.cause;

/**
 * How a download task ended.
 */
public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    TOKEN_ERR
}
