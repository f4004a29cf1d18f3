/*
 * Checks that CrashGuard, once installed with a handler, passes an exception thrown on a worker
 * thread to that handler's onUncaughtExceptionHappened with the worker and the exception. The
 * other callbacks record marker strings, so any extra call shows up in the list size.
 */
package app.activity.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashGuardTest {

    @Test
    public void workerThreadExceptionGoesToHandlerWithoutSafeMode() throws Exception {
        final List<Object> calls = new ArrayList<>();
        // Saved so the default handler can be put back after the test and not outlive it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CrashGuard.install(null, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable e) {
                calls.add(thread);
                calls.add(e);
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                calls.add("blackScreen");
            }

            @Override
            protected void onEnterSafeMode() {
                calls.add("safeMode");
            }

            @Override
            protected void onBandageExceptionHappened(Throwable e) {
                calls.add("bandage");
            }
        });
        final RuntimeException error = new RuntimeException("boom");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw error;
            }
        });
        worker.start();
        // The uncaught handler runs on the worker before it ends, so after join the list is
        // complete.
        worker.join();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Exactly two entries: neither blackScreen, safeMode nor bandage was recorded.
        assertEquals(2, calls.size());
        assertSame(worker, calls.get(0));
        assertSame(error, calls.get(1));
    }
}
