// Stand-in for the billing client SDK's RemoteServiceBean (which service to bind).
package com.hihonor.iap.sdk.ipc.bean;

import android.text.TextUtils;

public class RemoteServiceBean {
    private final String packageName;
    private final String packageAction;
    private final String packageServiceName;

    public RemoteServiceBean(String packageName, String packageAction, String packageServiceName) {
        this.packageName = packageName;
        this.packageAction = packageAction;
        this.packageServiceName = packageServiceName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageAction() {
        return packageAction;
    }

    public String getPackageServiceName() {
        return packageServiceName;
    }

    /** A package and either an action or a service name are needed to bind. */
    public boolean checkServiceInfo() {
        return !TextUtils.isEmpty(packageName)
            && !(TextUtils.isEmpty(packageAction) && TextUtils.isEmpty(packageServiceName));
    }

    @Override
    public String toString() {
        return "RemoteServiceBean{" + packageName + ", " + packageAction + ", " + packageServiceName + "}";
    }
}
