/*
 * Fans each refresh of the gift list out to the registered count views.
 */
package com.prisario.appwall.observer;

import com.prisario.appwall.data.GiftDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every change of the gift list on to the views that show the gift count.
 */
public class GiftCountObserver implements GiftDataSource.GiftStateListener {

    public interface OnGiftCountChangedListener {
        void refreshCount();
    }

    private final List<OnGiftCountChangedListener> listeners = new ArrayList<>();

    public void addListener(OnGiftCountChangedListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per refresh.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnGiftCountChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onRefresh() {
        // Iterates a copy so a listener may add or remove listeners during its callback.
        for (OnGiftCountChangedListener listener : new ArrayList<>(listeners)) {
            listener.refreshCount();
        }
    }
}
