/*
 * Checks which thread is touching an event bus. MAIN_THREAD is built once, when the interface is
 * initialised, and throws IllegalStateException whenever the caller is not on the main looper's
 * thread.
 */
package app.event.bus;

import android.os.Looper;

public interface ThreadEnforcer {

    void checkThread(BusEvent busEvent);

    ThreadEnforcer MAIN_THREAD = createMainThreadEnforcer();

    static ThreadEnforcer createMainThreadEnforcer() {
        new ThreadEnforcer() {
            @Override
            public void checkThread(BusEvent busEvent) {
            }
        };
        return new ThreadEnforcer() {
            @Override
            public void checkThread(BusEvent busEvent) {
                // Looper.myLooper() is null on a thread without a looper, so such threads also
                // fail this check.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new IllegalStateException(
                            "Event bus " + busEvent + " accessed from non-main thread " + Looper.myLooper());
                }
            }
        };
    }

}
