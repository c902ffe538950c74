package com.veltefen.messagesdk.support;

import android.os.FileObserver;

import com.veltefen.messagesdk.entity.FileObserverBean;
import com.veltefen.messagesdk.listener.ConfigObserver;

import java.util.ArrayList;
import java.util.List;

public class FileObserverManager {
    private List<FileObserverBean> beans;
    private List<ConfigFileObserver> observers;
    private ConfigObserver listener;

    public FileObserverManager(List<FileObserverBean> beans, ConfigObserver listener) {
        this.listener = listener;
        this.beans = beans;
    }

    public void startWatching() {
        if (observers != null || beans == null) {
            return;
        }

        observers = new ArrayList<>();

        for (FileObserverBean bean : beans) {
            ConfigFileObserver observer = new ConfigFileObserver(
                    bean.getPath(),
                    bean.getMask(),
                    bean.getFilters(),
                    listener);
            observer.startWatching();
            observers.add(observer);
        }
    }

    public void stopWatching() {
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                FileObserver fileObserver = observers.get(i);
                fileObserver.stopWatching();
            }
            observers.clear();
            observers = null;
        }
    }
}
