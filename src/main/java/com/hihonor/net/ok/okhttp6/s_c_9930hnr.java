/*
 * Callback contract that receives either a Response or an IOException for an s_c_306gmc.
 */
package com.hihonor.net.ok.okhttp6;

import java.io.IOException;

import okhttp3.Response;

public interface s_c_9930hnr {
    void a(s_c_306gmc call, Response response) throws IOException;

    void a(s_c_306gmc call, IOException e);
}
