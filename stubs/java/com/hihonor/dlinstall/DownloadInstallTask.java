// Stand-in for the app-market installer SDK's DownloadInstallTask (which package to fetch and install).
package com.hihonor.dlinstall;

import android.content.Context;

public class DownloadInstallTask {
    private final String packageName;

    DownloadInstallTask(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder {
        private final String packageName;

        Builder(Context context, String packageName) {
            this.packageName = packageName;
        }

        public Builder autoInstall(boolean autoInstall) {
            return this;
        }

        public DownloadInstallTask build() {
            return new DownloadInstallTask(packageName);
        }
    }
}
