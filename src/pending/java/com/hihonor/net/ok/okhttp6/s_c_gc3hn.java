package com.hihonor.net.ok.okhttp6;

import java.io.IOException;

public interface s_c_gc3hn {
    s_c_hn975 a(s_c_620hnr chain) throws IOException;

    /**
     * This is a different type from s_c_306gmc.s_c_620hnr, although the simple name is the same.
     */
    interface s_c_620hnr {
        s_c_619gmc a();

        s_c_hn975 a(s_c_619gmc request) throws IOException;

        s_c_gc53 b();

        s_c_306gmc call();
    }
}
