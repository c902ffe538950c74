/*
 * Single-method contract whose a returns an okhttp3 Route.
 */
package com.hihonor.net.ok.okhttp6;

import okhttp3.Route;

public interface s_c_gc53 {
    Route a();
}
