package com.hihonor.adsdk.base.widget.adapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of one adapter.
 */
public class AdapterObservable {
    private final List<AdapterObserver> observers = new CopyOnWriteArrayList<>();

    public boolean isRegistered(AdapterObserver observer) {
        return observers.contains(observer);
    }

    public void registerObserver(AdapterObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(AdapterObserver observer) {
        observers.remove(observer);
    }

    public void notifyChanged() {
        for (AdapterObserver observer : observers) {
            observer.onChanged();
        }
    }
}
