/*
 * Loads the hisec native library when the class initializes, logging rather than rethrowing any
 * failure, and declares four native methods returning boolean.
 */
package com.hihonor.secure.android.common.detect;

import detect.DetectLogger;

public final class S {
    static {
        try {
            System.loadLibrary("hisec");
        } catch (UnsatisfiedLinkError e) {
            DetectLogger.log("S", "load so UnsatisfiedLinkError");
        } catch (Throwable e) {
            DetectLogger.log("S", "load so throwable : " + e.getMessage());
        }
    }

    public static native boolean irtj();

    public static native boolean irpj();

    public static native boolean idj();

    public static native boolean iej();
}
