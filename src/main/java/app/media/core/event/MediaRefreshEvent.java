package app.media.core.event;

/**
 * Posted when a touch on a media cell ends, so a preview opened by a long press closes.
 */
public class MediaRefreshEvent {
}
