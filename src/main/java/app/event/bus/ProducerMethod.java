package app.event.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One @Produce method of one registered object: it produces the current event of its return
 * type for each newly registered subscriber.
 */
final class ProducerMethod {

    final Object target;
    private final Method method;

    ProducerMethod(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    Object produce() {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Producer " + method + " threw an exception", e.getCause());
        }
    }
}
