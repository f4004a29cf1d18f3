package sdk.media.core.config.display;

/** Largest picture size decoded for display and editing. */
public class DisplayConfig {
    public static int maxWidth = 1080;
    public static int maxHeight = 1920;
}
