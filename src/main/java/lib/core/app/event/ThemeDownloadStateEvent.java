package lib.core.app.event;

/**
 * The event posted when a theme download changes state; it carries no data, subscribers re-read
 * the download states.
 */
public class ThemeDownloadStateEvent {

    public static ThemeDownloadStateEvent obtain() {
        return new ThemeDownloadStateEvent();
    }
}
