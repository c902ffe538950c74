package com.hihonor.gamesdk.okdownload.core.exception;

/**
 * Causes a download can give for not resuming from its stored progress.
 */
public final class DownloadCause {
    private DownloadCause() {
    }

    public enum ResumeFailedCause {
        INFO_DIRTY,
        FILE_NOT_EXIST,
        OUTPUT_STREAM_NOT_SUPPORT,
        RESPONSE_ETAG_CHANGED,
        RESPONSE_PRECONDITION_FAILED,
        RESPONSE_CREATED_RANGE_NOT_FROM_0,
        RESPONSE_RESET_RANGE_NOT_FROM_0
    }
}
