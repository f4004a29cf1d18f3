/*
 * A boolean cancel flag read and written under the object's lock, so threads see each other's
 * updates.
 */
package com.app.library;

public class CancelFlag {
    private boolean cancelled = false;

    public synchronized boolean getCancelled() {
        return cancelled;
    }

    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
