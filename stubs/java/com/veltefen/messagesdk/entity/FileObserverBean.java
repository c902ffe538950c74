// Stand-in for the cloud-game host message SDK's FileObserverBean (a folder to watch and its files).
package com.veltefen.messagesdk.entity;

import java.util.List;

public class FileObserverBean {
    private String path;
    private int mask;
    private List<ObserverItem> filters;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public List<ObserverItem> getFilters() {
        return filters;
    }

    public void setFilters(List<ObserverItem> filters) {
        this.filters = filters;
    }
}
