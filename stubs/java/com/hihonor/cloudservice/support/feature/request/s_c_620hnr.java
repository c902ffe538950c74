// Stand-in for the account sign-in SDK's sign-in options base class under its obfuscated name.
package com.hihonor.cloudservice.support.feature.request;

import java.util.ArrayList;

public class s_c_620hnr {
    /** The requested scopes. */
    public final ArrayList<?> a;
    /** The requested scope items. */
    public final ArrayList<?> b;

    public s_c_620hnr(ArrayList<?> scopes, ArrayList<?> scopeItems, String accountType,
                      String originProductVersion, String devProductVersion, boolean needExternalCashier,
                      boolean gameAuthRequired, boolean isUseDefaultAccount, boolean showReAuthorizationDialog,
                      boolean isHonorIdAccountServiceCallNeeded, String huid, String realPayData) {
        this.a = scopes;
        this.b = scopeItems;
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
