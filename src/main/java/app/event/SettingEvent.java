/*
 * Carries one int option, set once at construction and only read afterwards.
 */
package app.event;

public class SettingEvent {

    private final int option;

    public SettingEvent(int option) {
        this.option = option;
    }

    public int getOption() {
        return option;
    }
}
