/*
 * Event that reports a resume time, with category 0 and send mode 1. The constructor stores type,
 * scenes and resume_time as decimal strings. An optional dp_method can then be added through the
 * chainable setter.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class ResumeTimeReport extends BaseEvent {
    public ResumeTimeReport(String key, AdRequest adRequest, int type, int scenes, long resumeTime) {
        super(key, adRequest);
        this.params.put("type", String.valueOf(type));
        this.params.put("scenes", String.valueOf(scenes));
        if (scenes == 0) {
            this.params.put("resume_time", String.valueOf(resumeTime));
        } else {
            this.params.put("resume_time", String.valueOf(resumeTime));
        }
    }

    /**
     * Returns this so the call can follow the constructor. new ResumeTimeReport(k, r, 1, 0,
     * 1500L).setDpMethod(2) yields type "1", scenes "0", resume_time "1500" and dp_method "2". A
     * second call replaces the earlier dp_method.
     */
    public ResumeTimeReport setDpMethod(int dpMethod) {
        this.params.put("dp_method", String.valueOf(dpMethod));
        return this;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000051";
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getCategory() {
        return 0;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getSendMode() {
        return 1;
    }
}
