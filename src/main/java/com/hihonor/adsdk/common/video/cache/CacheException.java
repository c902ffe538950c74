/*
 * Checked exception for cache failures. Every constructor appends the same fixed version suffix to
 * the message text, so callers matching on the message must allow for it. Constructors that take
 * an int also record it as an error code.
 */
package com.hihonor.adsdk.common.video.cache;

public class CacheException extends Exception {

    private static final String VERSION_SUFFIX = ". Version: 1.0.28.100";

    /**
     * Stays 0 when a constructor without an errorCode argument is used.
     */
    private int errorCode;

    public CacheException(String message) {
        super(message + VERSION_SUFFIX);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CacheException(int errorCode, String message) {
        super(message + VERSION_SUFFIX);
        this.errorCode = errorCode;
    }

    public CacheException(String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
    }

    public CacheException(int errorCode, String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
        this.errorCode = errorCode;
    }

    /**
     * With no message given, the text is a fixed placeholder followed by the suffix.
     */
    public CacheException(Throwable source) {
        super("No explanation error" + VERSION_SUFFIX, source);
    }

    public CacheException(int errorCode, Throwable source) {
        super("No explanation error" + VERSION_SUFFIX, source);
        this.errorCode = errorCode;
    }
}
