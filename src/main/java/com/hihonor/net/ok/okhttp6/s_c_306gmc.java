/*
 * Cloneable call contract over okhttp3 types; its nested s_c_620hnr creates an s_c_306gmc from a
 * Request.
 */
package com.hihonor.net.ok.okhttp6;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface s_c_306gmc extends Cloneable {
    Response a() throws IOException;

    void a(s_c_9930hnr callback);

    void cancel();

    boolean b();

    interface s_c_620hnr {
        s_c_306gmc a(Request request);
    }
}
