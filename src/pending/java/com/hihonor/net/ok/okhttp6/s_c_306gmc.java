package com.hihonor.net.ok.okhttp6;

import java.io.IOException;

/**
 * Extends Cloneable but declares no clone method of its own.
 */
public interface s_c_306gmc extends Cloneable {
    s_c_hn975 a() throws IOException;

    void a(s_c_9930hnr callback);

    void cancel();

    boolean b();

    interface s_c_620hnr {
        s_c_306gmc a(s_c_619gmc request);
    }
}
