// Stand-in for the vendor network kit's GrsBaseInfo (who asks and for which country).
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsBaseInfo {
    private final String issueCountry;
    private String appName;
    private String serCountry;

    public GrsBaseInfo(Context context) {
        this.issueCountry = GrsApp.getInstance().getIssueCountryCode(context);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }
}
