package com.hihonor.adsdk.base.startapp.result;

/**
 * What one launch step of an app start came to: a code (0 started) and a message.
 */
public class LaunchResult {
    public static final int SUCCESS = 0;
    /** Nothing to start: no URL or package, the app not installed, or no app opens the URL. */
    public static final int NO_TARGET = 1;
    /** The system refused the start. */
    public static final int START_FAILED = 2;

    private final int code;
    private final String msg;

    public LaunchResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
