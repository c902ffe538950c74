// Stand-in for the billing client SDK's IapPayClient under its obfuscated name (a = buildHeader / toBundle).
package com.hihonor.iap.sdk;

import android.content.Context;
import android.os.Bundle;

public class s_c_620hnr extends IapPayClient {

    public s_c_620hnr(Context context) {
        super(context);
    }

    public static Bundle a(Context context) {
        return buildHeader(context);
    }

    public static Bundle a(Object body) {
        return toBundle(body);
    }
}
