// Stand-in for the account sign-in SDK's ApiException (a failed sign-in with its status code).
package com.hihonor.cloudservice.common;

public class ApiException extends s_c_620hnr {
    public ApiException(int statusCode, String message) {
        super(statusCode, message);
    }
}
