/*
 * Takes an s_c_620hnr chain and yields a Response; the chain offers a Request, a
 * Request-to-Response a, an s_c_gc53 and a call.
 */
package com.hihonor.net.ok.okhttp6;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface s_c_gc3hn {
    Response a(s_c_620hnr chain) throws IOException;

    interface s_c_620hnr {
        Request a();

        Response a(Request request) throws IOException;

        s_c_gc53 b();

        s_c_306gmc call();
    }
}
