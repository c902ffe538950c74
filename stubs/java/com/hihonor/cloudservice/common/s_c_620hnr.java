// Stand-in for the account sign-in SDK's ApiException under its obfuscated name (status code and message).
package com.hihonor.cloudservice.common;

public class s_c_620hnr extends Exception {
    private final int statusCode;

    public s_c_620hnr(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
