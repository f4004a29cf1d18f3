/*
 * Holds two references, a target and an event, fixed at construction.
 */
package app.event.bus;

public class ObjectPair {

    final Object target;
    final Object event;

    public ObjectPair(Object target, Object event) {
        this.target = target;
        this.event = event;
    }
}
