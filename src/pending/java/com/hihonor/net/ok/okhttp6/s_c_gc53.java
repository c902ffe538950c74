package com.hihonor.net.ok.okhttp6;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface s_c_gc53 {
    s_c_4298hnr a();
}
