package app.event;

/**
 * Posted by the music pickers' original-audio toggle: checked (true) when the user removes the
 * clips' own sound, false when restoring it. The music screens turn it into their
 * remove_origin_music result (0 remove, 1 restore).
 */
public class RemoveOriginMusicEvent {

    private final boolean checked;

    public RemoveOriginMusicEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
