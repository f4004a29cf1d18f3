package com.prisario.appwall;

/**
 * Start settings of the app wall: whether it is on, and how often the gift list is checked
 * (milliseconds) until the server sends its own intervals.
 */
public class AppWallSetting {
    private boolean enabled = true;
    private long updateInterval = 24 * 60 * 60 * 1000L;
    private long updateSubInterval = 60 * 60 * 1000L;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public long getUpdateSubInterval() {
        return updateSubInterval;
    }
}
