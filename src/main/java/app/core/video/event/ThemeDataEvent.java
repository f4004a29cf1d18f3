package app.core.video.event;

/**
 * Posted when fresh theme data has arrived, so the theme lists reload.
 */
public class ThemeDataEvent {

    public static ThemeDataEvent create() {
        return new ThemeDataEvent();
    }
}
