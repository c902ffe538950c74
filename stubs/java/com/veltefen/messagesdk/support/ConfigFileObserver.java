// Stand-in for the cloud-game host message SDK's ConfigFileObserver: watches one folder and tells
// the listener the config type of each watched file an event names.
package com.veltefen.messagesdk.support;

import android.os.FileObserver;

import com.veltefen.messagesdk.entity.ObserverItem;
import com.veltefen.messagesdk.listener.ConfigObserver;

import java.io.File;
import java.util.List;

public class ConfigFileObserver extends FileObserver {
    private final List<ObserverItem> filters;
    private final ConfigObserver listener;

    public ConfigFileObserver(String path, int mask, List<ObserverItem> filters, ConfigObserver listener) {
        super(new File(path), mask);
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if (filters == null || listener == null || path == null) {
            return;
        }
        for (ObserverItem item : filters) {
            if (path.equals(item.getConfigFile())) {
                listener.notify(item.getConfigType());
            }
        }
    }
}
