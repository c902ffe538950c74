/*
 * IOException wrapping a ResumeFailedCause, which both forms the message ("Resume failed because
 * of " plus its string form) and stays readable through the getter.
 */
package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

public class ResumeFailedException extends IOException {
    private final DownloadCause.ResumeFailedCause resumeFailedCause;

    public ResumeFailedException(DownloadCause.ResumeFailedCause resumeFailedCause) {
        super("Resume failed because of " + resumeFailedCause);
        this.resumeFailedCause = resumeFailedCause;
    }

    public DownloadCause.ResumeFailedCause getResumeFailedCause() {
        return this.resumeFailedCause;
    }
}
