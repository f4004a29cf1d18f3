package app.activity.finish;

/**
 * What CrashGuard reports to the app. Every callback runs on the thread where the error was caught.
 */
public abstract class ExceptionHandler {

	/**
	 * An exception no code caught, on any thread. For the main thread, CrashGuard then enters safe mode
	 * and keeps the main loop running.
	 */
	protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable e);

	/**
	 * An activity's launch, resume, pause or stop failed in safe mode; the activity has been finished,
	 * but the screen may stay black.
	 */
	protected abstract void onMayBeBlackScreen(Throwable e);

	/**
	 * Called once, when the first uncaught exception of the main thread turns the guard on.
	 */
	protected abstract void onEnterSafeMode();

	/**
	 * Any other exception of the main loop in safe mode; the loop goes on.
	 */
	protected abstract void onBandageExceptionHappened(Throwable e);

}
