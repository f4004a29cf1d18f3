/*
 * Immutable event holding a title and content string, fixed at construction and returned unchanged
 * by the getters.
 */
package lib.base.core.event;

public class CopyrightEvent {

    private final String title;
    private final String content;

    public CopyrightEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
