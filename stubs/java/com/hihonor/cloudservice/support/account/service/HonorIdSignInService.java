// Stand-in for the account sign-in SDK's sign-in service (interactive intent and silent sign-in).
package com.hihonor.cloudservice.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.cloudservice.support.feature.request.s_c_620hnr;
import com.hihonor.cloudservice.tasks.Task;

import account.HonorIdSignInAccount;

public class HonorIdSignInService {
    /** Silent sign-in needs the account app's sign-in screen first. */
    public static final int STATUS_SIGN_IN_REQUIRED = 55;
    private static final String ACCOUNT_PACKAGE = "com.hihonor.id";
    private static final String ACTION_SIGN_IN = "com.hihonor.id.ACTION_SIGN_IN";

    public HonorIdSignInService(Context context, s_c_620hnr params) {
    }

    /** The account app's sign-in screen. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(ACCOUNT_PACKAGE);
    }

    /** Silent sign-in. */
    public Task<HonorIdSignInAccount> a() {
        HonorIdSignInAccount account = HonorIdSignInManager.currentAccount();
        if (account == null) {
            return Task.forException(new ApiException(STATUS_SIGN_IN_REQUIRED, "sign in required"));
        }
        return Task.forResult(account);
    }
}
