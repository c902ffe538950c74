/*
 * Closeable and Flushable type whose flush and close both do nothing.
 */
package com.hihonor.net.ok.okhttp6;

import java.io.Closeable;
import java.io.Flushable;

public final class s_c_gc52 implements Closeable, Flushable {
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
