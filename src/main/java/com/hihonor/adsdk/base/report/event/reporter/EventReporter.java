package com.hihonor.adsdk.base.report.event.reporter;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.report.DpMethodReport;
import com.hihonor.adsdk.base.report.constants.ReportKeys;

/**
 * Reports the way an app start goes on (its launch state: 0 landing page, 1 the app) as a
 * deep-link method event.
 */
public class EventReporter {
    private final String appId;
    private final String sessionId;
    private final AdRequest request;
    private int key;
    private int launchState;
    private int source;

    public EventReporter(String appId, String sessionId, AdRequest request) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.request = request;
    }

    public EventReporter setKey(int key) {
        this.key = key;
        return this;
    }

    public EventReporter setLaunchState(int launchState) {
        this.launchState = launchState;
        return this;
    }

    public EventReporter setSource(int source) {
        this.source = source;
        return this;
    }

    public void send() {
        DpMethodReport report = new DpMethodReport(null, String.valueOf(key), request);
        report.addParam(ReportKeys.dpMethod, String.valueOf(launchState));
        report.addParam(ReportKeys.visitSource, String.valueOf(source));
        report.addParam(ReportKeys.mediaId, appId);
        report.addParam(ReportKeys.requestId, sessionId);
        report.report();
    }
}
