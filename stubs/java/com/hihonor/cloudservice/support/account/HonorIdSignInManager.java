// Stand-in for the account sign-in SDK's HonorIdSignInManager. Sign-in is a service of the account
// app (a host, not here): no one is signed in unless a test sets an account.
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.service.HonorIdSignInService;
import com.hihonor.cloudservice.support.feature.request.s_c_620hnr;
import com.hihonor.cloudservice.tasks.Task;

import account.HonorIdSignInAccount;
import account.SignInAccountInfo;

public class HonorIdSignInManager {
    /** Extras of the account app's sign-in result. */
    public static final String EXTRA_OPEN_ID = "open_id";
    public static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";

    private static volatile HonorIdSignInAccount account;

    /** Test hook: the signed-in account, or null for none. */
    public static void setAccountForTest(HonorIdSignInAccount signedIn) {
        account = signedIn;
    }

    public static HonorIdSignInAccount currentAccount() {
        return account;
    }

    public static boolean isLogin(Context context) {
        return account != null;
    }

    public static HonorIdSignInService getService(Context context, s_c_620hnr params) {
        return new HonorIdSignInService(context, params);
    }

    /** An OK result carrying an open id is a sign-in; anything else fails with the result code. */
    public static Task<SignInAccountInfo> parseAuthResultFromIntent(int resultCode, Intent data) {
        String openId = data == null ? null : data.getStringExtra(EXTRA_OPEN_ID);
        if (resultCode == Activity.RESULT_OK && openId != null) {
            return Task.forResult(new SignInAccountInfo(openId, data.getStringExtra(EXTRA_AUTHORIZATION_CODE)));
        }
        return Task.forException(new ApiException(resultCode, "sign in failed"));
    }
}
