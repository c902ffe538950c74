/*
 * Base for tasks run through execute(), holding a callback given at construction plus a config and
 * start time set through setters, which subclasses read as protected fields.
 */
package com.hihonor.adsdk.base.task;

import com.hihonor.adsdk.base.startapp.AdItemInfo;
import com.hihonor.adsdk.base.json.RequestConfig;

public abstract class AbstractTask {
    protected long startTime;
    protected RequestConfig config;
    protected AdItemInfo callback;
    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public abstract void execute();
    public AbstractTask(AdItemInfo callback) {
        this.callback = callback;
    }

}
