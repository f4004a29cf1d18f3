/*
 * Keeps two registries keyed by event class, subscriber sets and at most one producer per class,
 * and a FIFO queue of pending subscriber and event pairs. register and post first check the thread
 * through the enforcer, fill the queue, and then drain it through dispatchQueuedEvents. The
 * dispatching flag keeps a nested drain from starting. unregister invalidates the stored
 * subscriber entries, so pairs already queued for them are skipped.
 */
package app.event.bus;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * The app's one event bus. post delivers an event synchronously, on the main thread, to the
 * @Subscribe methods of the registered objects whose parameter is the event's class or one of
 * its superclasses. A post made from inside a handler is delivered after the current handler
 * returns, in posting order.
 */
public class BusEvent {

    /**
     * The shared bus uses the main-thread enforcer and the default finder. The constructor is
     * package-private, so other buses can be built only inside this package.
     */
    private static final BusEvent INSTANCE =
            new BusEvent(ThreadEnforcer.MAIN_THREAD, "default", SubscriberMethodFinder.DEFAULT);

    /**
     * The sets rely on SubscriberMethod equality, target identity plus method, so registering an
     * object twice adds no duplicate subscriber.
     */
    private final Map<Class<?>, Set<SubscriberMethod>> subscribersByType = new HashMap<>();
    /**
     * One producer per event class across all registered objects.
     */
    private final Map<Class<?>, ProducerMethod> producersByType = new HashMap<>();
    /**
     * ArrayDeque is not thread-safe; the enforcer's thread check is what keeps all access on one
     * thread.
     */
    private final Queue<ObjectPair> queue = new ArrayDeque<>();
    private final ThreadEnforcer enforcer;
    private final String identifier;
    private final SubscriberMethodFinder finder;
    private boolean dispatching;

    BusEvent(ThreadEnforcer enforcer, String identifier, SubscriberMethodFinder finder) {
        this.enforcer = enforcer;
        this.identifier = identifier;
        this.finder = finder;
    }

    public static BusEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Producers of the object hand their event to the subscribers already registered, and the
     * object's subscribers get the events of the producers already registered.
     */
    public void register(Object object) {
        enforcer.checkThread(this);
        // Producers are recorded before subscribers. The object's own subscribers are added only
        // in the second loop, where they pick up its own producer once.
        for (Map.Entry<Class<?>, ProducerMethod> entry : finder.findProducerMethods(object).entrySet()) {
            ProducerMethod previous = producersByType.get(entry.getKey());
            if (previous != null) {
                // A second producer for a type is refused. This includes the same object
                // registered again when it has a producer.
                throw new IllegalArgumentException("Producer method for type " + entry.getKey() + " found on "
                        + object.getClass() + ", but already registered by " + previous.target.getClass() + ".");
            }
            producersByType.put(entry.getKey(), entry.getValue());
            Set<SubscriberMethod> subscribers = subscribersByType.get(entry.getKey());
            if (subscribers != null) {
                for (SubscriberMethod subscriber : subscribers) {
                    // The producer is invoked once per already registered subscriber of its type.
                    enqueueProduced(entry.getValue(), subscriber);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<SubscriberMethod>> entry : finder.findSubscriberMethods(object).entrySet()) {
            Set<SubscriberMethod> subscribers = subscribersByType.get(entry.getKey());
            if (subscribers == null) {
                subscribers = new HashSet<>();
                subscribersByType.put(entry.getKey(), subscribers);
            }
            subscribers.addAll(entry.getValue());
            ProducerMethod producer = producersByType.get(entry.getKey());
            if (producer != null) {
                for (SubscriberMethod subscriber : entry.getValue()) {
                    enqueueProduced(producer, subscriber);
                }
            }
        }
        // Delivery waits until both registries are updated, so a handler that posts sees this
        // object fully registered.
        dispatchQueuedEvents();
    }

    /**
     * Throws IllegalArgumentException for an object that has annotated methods but is not
     * registered.
     */
    public void unregister(Object object) {
        enforcer.checkThread(this);
        for (Class<?> type : finder.findProducerMethods(object).keySet()) {
            ProducerMethod producer = producersByType.get(type);
            // Identity check: a producer for this type held by a different object counts as
            // missing.
            if (producer == null || producer.target != object) {
                throw new IllegalArgumentException(
                        "Missing event producer for an annotated method. Is " + object.getClass() + " registered?");
            }
            producersByType.remove(type);
        }
        for (Map.Entry<Class<?>, Set<SubscriberMethod>> entry : finder.findSubscriberMethods(object).entrySet()) {
            Set<SubscriberMethod> subscribers = subscribersByType.get(entry.getKey());
            // containsAll works with freshly scanned instances because SubscriberMethod equality
            // uses target identity plus method.
            if (subscribers == null || !subscribers.containsAll(entry.getValue())) {
                throw new IllegalArgumentException(
                        "Missing event handler for an annotated method. Is " + object.getClass() + " registered?");
            }
            // The stored instances are invalidated, not the scanned copies, because queued pairs
            // hold the stored ones.
            for (SubscriberMethod subscriber : subscribers) {
                if (entry.getValue().contains(subscriber)) {
                    subscriber.invalidate();
                }
            }
            // An emptied set stays in the map, and post treats it the same as no set.
            subscribers.removeAll(entry.getValue());
        }
    }

    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        enforcer.checkThread(this);
        // Walks the superclass chain up to Object but not interfaces. For an event of class B
        // extends A, subscribers of B, then A, then Object are queued.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            Set<SubscriberMethod> subscribers = subscribersByType.get(type);
            if (subscribers != null) {
                for (SubscriberMethod subscriber : subscribers) {
                    // Order within one type follows HashSet iteration, not registration order.
                    queue.add(new ObjectPair(subscriber, event));
                }
            }
        }
        dispatchQueuedEvents();
    }

    private void enqueueProduced(ProducerMethod producer, SubscriberMethod subscriber) {
        // A null result from the producer queues nothing.
        Object event = producer.produce();
        if (event != null) {
            queue.add(new ObjectPair(subscriber, event));
        }
    }

    private void dispatchQueuedEvents() {
        // A nested call from a handler returns at once; the outer loop delivers what it queued.
        if (dispatching) {
            return;
        }
        // finally clears the flag even if a handler throws. Pairs left in the queue are then
        // delivered on the next drain.
        dispatching = true;
        try {
            ObjectPair pair;
            while ((pair = queue.poll()) != null) {
                SubscriberMethod subscriber = (SubscriberMethod) pair.target;
                if (subscriber.isValid()) {
                    subscriber.handle(pair.event);
                }
            }
        } finally {
            dispatching = false;
        }
    }

    @Override
    public String toString() {
        // For the shared bus this gives [Bus "default"].
        return "[Bus \"" + identifier + "\"]";
    }
}
