/*
 * Builds, for one listener, maps from event class to wrapped methods by reflection, and throws
 * IllegalArgumentException on the first annotated method of the wrong shape. Subscribers are keyed
 * by their parameter type and gathered into sets. Producers are keyed by their return type, one
 * per type.
 */
package app.event.bus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads the annotated methods declared by the listener's own class: a @Subscribe method is
 * public with one parameter, the event class; a @Produce method is public with no parameter
 * and returns the event it produces.
 */
final class MethodScanner {

    private MethodScanner() {
    }

    static Map<Class<?>, Set<SubscriberMethod>> scanSubscriberMethods(Object listener) {
        Map<Class<?>, Set<SubscriberMethod>> found = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // Bridge methods are skipped, so only the method as declared is wrapped and not a
            // bridge copy carrying the same annotation.
            if (!method.isAnnotationPresent(Subscribe.class) || method.isBridge()) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            // For example, public void on(Foo e) passes, while a private method or one with two
            // parameters throws.
            if (parameters.length != 1 || !Modifier.isPublic(method.getModifiers())) {
                throw new IllegalArgumentException("Method " + method
                        + " has @Subscribe annotation but is not public with a single argument.");
            }
            // The key is the declared parameter type; the bus then matches it against each posted
            // event's class and superclasses.
            Set<SubscriberMethod> methods = found.get(parameters[0]);
            if (methods == null) {
                methods = new HashSet<>();
                found.put(parameters[0], methods);
            }
            // The wrapper makes the method accessible and binds it to this listener instance.
            methods.add(new SubscriberMethod(listener, method));
        }
        return found;
    }

    static Map<Class<?>, ProducerMethod> scanProducerMethods(Object listener) {
        Map<Class<?>, ProducerMethod> found = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(Produce.class) || method.isBridge()) {
                continue;
            }
            // A producer must be public, take no parameters and return a non-void value.
            if (method.getParameterTypes().length != 0 || method.getReturnType() == void.class
                    || !Modifier.isPublic(method.getModifiers())) {
                throw new IllegalArgumentException("Method " + method
                        + " has @Produce annotation but is not public, takes arguments or returns nothing.");
            }
            // put returns the earlier entry, so two @Produce methods returning the same type in
            // one class throw.
            if (found.put(method.getReturnType(), new ProducerMethod(listener, method)) != null) {
                throw new IllegalArgumentException("Producer for type " + method.getReturnType()
                        + " has already been registered.");
            }
        }
        return found;
    }
}
