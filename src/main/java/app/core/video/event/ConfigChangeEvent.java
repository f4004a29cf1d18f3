/*
 * Carries no data, so only its class tells a subscriber what happened.
 */
package app.core.video.event;

public class ConfigChangeEvent {
}
