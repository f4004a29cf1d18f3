package app.event.bus;

import java.util.Map;
import java.util.Set;

/**
 * Subscribers map each event class to a set of methods, while producers map it to a single method:
 * at most one producer per event type per listener.
 */
interface SubscriberMethodFinder {

    /**
     * Find all {@link SubscriberMethod}s on {@code listener}.
     * The keys are event classes and the values are methods the listener
     * holds for processing these events.
     */
    Map<Class<?>, Set<SubscriberMethod>> findSubscriberMethods(Object listener);

    /**
     * Find all {@link ProducerMethod}s on {@code listener}.
     * The keys are event classes and the values are methods the listener
     * holds for processing these events.
     */
    Map<Class<?>, ProducerMethod> findProducerMethods(Object listener);

    /**
     * Both lookups delegate to MethodScanner, so the scanning rules live there.
     */
    SubscriberMethodFinder DEFAULT = new SubscriberMethodFinder() {
        @Override
        public Map<Class<?>, Set<SubscriberMethod>> findSubscriberMethods(Object listener) {
            return MethodScanner.scanSubscriberMethods(listener);
        }

        @Override
        public Map<Class<?>, ProducerMethod> findProducerMethods(Object listener) {
            return MethodScanner.scanProducerMethods(listener);
        }
    };

}
