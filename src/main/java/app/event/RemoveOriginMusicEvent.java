package app.event;

/**
 * Posted by the music pickers' original-audio toggle; the music screens turn the value into
 * their remove_origin_music result.
 */
public class RemoveOriginMusicEvent {

    private final boolean originMusicOn;

    public RemoveOriginMusicEvent(boolean originMusicOn) {
        this.originMusicOn = originMusicOn;
    }

    public boolean isOriginMusicOn() {
        return originMusicOn;
    }
}
