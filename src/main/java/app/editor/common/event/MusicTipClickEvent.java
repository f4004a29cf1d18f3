/*
 * Carries no data, so only its class tells a subscriber what happened.
 */
package app.editor.common.event;

public class MusicTipClickEvent {
}
