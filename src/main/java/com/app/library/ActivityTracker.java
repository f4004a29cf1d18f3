/*
 * Keeps an app-wide list of live activities and a count of started ones by registering itself as
 * the Application's lifecycle callback. getInstance gives the one shared tracker, and initialize2
 * must be called with the Application before any callback can arrive; from then on the framework
 * drives every update. Create and destroy callbacks add or remove the activity and pass the new
 * list size to each CountListener, while start and stop callbacks move a counter and pass it to
 * the state listeners. Listener exceptions are caught and logged, so one failing listener does not
 * stop the rest.
 */
package com.app.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private Application application;
    private boolean debug=false;
    private static ActivityTracker instance;
    /**
     * Activities created but not yet destroyed, in creation order; changed only inside a block
     * synchronized on the list itself.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped: A started gives 1, B started
     * gives 2, A stopped gives 1; it reaches 0 once every started activity has stopped.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    private final List<CountListener> listeners = new ArrayList<>(1);
    private final List<StateListener> stateListeners = new ArrayList<>(1);

    private ActivityTracker() {
    }


    /**
     * Calls each count listener in list order; an Exception from one is logged by its message only
     * and the loop moves on to the next.
     */
    private void notifyListeners(int count) {
        if (listeners.isEmpty()) {
            return;
        }
        for (CountListener listener : listeners) {
            try {
                listener.onCountChanged(count);
            } catch (Exception e) {
                Log.w("ActivityLifecycle", e.getMessage());
            }
        }
    }

    /**
     * The second null check, made inside the class lock, stops two threads that both saw null from
     * each creating a tracker.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }


    public Application getApplication() {
        return application;
    }

    /**
     * A repeat call with the same Application returns before taking the lock, so callbacks are
     * never registered twice for it; a different Application replaces the stored one and is
     * registered as well.
     */
    public void initialize2(Application application) {
        if (this.application != null && this.application == application) {
            return;
        }
        synchronized (this) {
            if (this.application == null || this.application != application) {
                this.application = application;
                this.application.registerActivityLifecycleCallbacks(this);
                if (debug) {
                    Log.d("ActivityLifecycle", "initialize()");
                }
            }
        }
    }

    /**
     * 添加Activity个数监听器
     */
    public void addListener(CountListener listener) {
        // A listener already present by equals is not added again, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every count listener whose runtime class is exactly clazz; subclasses of clazz stay
     * registered, and null entries are skipped rather than matched.
     */
    public void removeListener(final Class clazz) {
        CollectionUtil.removeIf(listeners, new CollectionUtil.Predicate<CountListener>() {
            @Override
            public boolean test(CountListener countListener) {
                return countListener != null && countListener.getClass() == clazz;
            }
        });
    }

    /**
     * Same exact-class match as removeListener, with the parameter limited to CountListener types.
     */
    public void removeListenersOfClass(final Class<? extends CountListener> clazz) {
        CollectionUtil.removeIf(listeners, new CollectionUtil.Predicate<CountListener>() {
            @Override
            public boolean test(CountListener countListener) {
                return countListener.getClass() == clazz;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Add under the list's own lock, then report the size, e.g. 3 after a third activity is
        // created.
        synchronized (activities) {
            activities.add(activity);
        }
        notifyListeners(activities.size());
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState "
                    + (savedInstanceState == null ? "is null" : "is not null"));
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removing an activity not in the list leaves it unchanged, yet listeners are still
            // told the current size.
            activities.remove(activity);
        }
        notifyListeners(activities.size());
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (debug) {
            Log.d("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // incrementAndGet returns the updated value, so listeners see 1 when the first activity
        // starts.
        notifyStateListeners(startedCount.incrementAndGet());
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // decrementAndGet reports the count after this stop, 0 when the last started activity
        // stops.
        notifyStateListeners(startedCount.decrementAndGet());
        if (debug) {
            Log.d("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getName());
        }
    }

    /**
     * Same catch-and-log loop as notifyListeners, carrying the started count instead of the list
     * size.
     */
    private void notifyStateListeners(int count) {
        if (stateListeners.isEmpty()) {
            return;
        }
        for (StateListener listener : stateListeners) {
            try {
                listener.onStateChanged(count);
            } catch (Exception e) {
                Log.w("ActivityLifecycle", e.getMessage());
            }
        }
    }

    /**
     * activity 数监听器
     */
    public interface CountListener {
        /**
         * Receives the number of tracked activities after each create or destroy.
         */
        void onCountChanged(int count);
    }

    /**
     * 状态监听器
     */
    public interface StateListener {
        /**
         * Receives the started-activity count after each start or stop.
         */
        void onStateChanged(int count);
    }
}
