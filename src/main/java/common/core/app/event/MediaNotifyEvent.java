/*
 * Immutable event carrying one Uri, fixed at construction and returned by getData.
 */
package common.core.app.event;

import android.net.Uri;

public class MediaNotifyEvent {

    private final Uri data;

    public MediaNotifyEvent(Uri data) {
        this.data = data;
    }

    public Uri getData() {
        return data;
    }
}
