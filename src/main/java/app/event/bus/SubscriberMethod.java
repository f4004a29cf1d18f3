package app.event.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One @Subscribe method of one registered object. Equal when target and method are the same, so
 * a fresh scan of an object finds the entries its registration made.
 */
final class SubscriberMethod {

    final Object target;
    private final Method method;
    /**
     * Cleared on unregister, so events already queued for this method are dropped.
     */
    private boolean valid = true;

    SubscriberMethod(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }

    void handle(Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + method, e.getCause());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubscriberMethod
                && ((SubscriberMethod) o).target == target && ((SubscriberMethod) o).method.equals(method);
    }

    @Override
    public int hashCode() {
        return 31 * method.hashCode() + System.identityHashCode(target);
    }
}
