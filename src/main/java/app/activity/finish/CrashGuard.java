package app.activity.finish;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Keeps the app alive after an uncaught exception. install replaces the default uncaught exception
 * handler: every uncaught exception goes to ExceptionHandler.onUncaughtExceptionHappened, and one of
 * the main thread also enters safe mode, in which the main thread goes on looping instead of dying.
 * In safe mode an activity whose launch, resume, pause or stop message throws is finished with the
 * MessageHandler for this Android version.
 */
public final class CrashGuard {

	private static final int LAUNCH_ACTIVITY = 100;
	private static final int PAUSE_ACTIVITY = 101;
	private static final int PAUSE_ACTIVITY_FINISHING = 102;
	private static final int STOP_ACTIVITY_SHOW = 103;
	private static final int STOP_ACTIVITY_HIDE = 104;
	private static final int RESUME_ACTIVITY = 107;
	private static final int EXECUTE_TRANSACTION = 159;

	private static ExceptionHandler exceptionHandler;
	private static MessageHandler finisher;
	private static boolean safeMode;

	private CrashGuard() {
	}

	public static synchronized void install(Context context, ExceptionHandler handler) {
		exceptionHandler = handler;
		finisher = finisherForVersion();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				exceptionHandler.onUncaughtExceptionHappened(t, e);
				// This runs on the dying thread itself, so for the main thread its Looper is still
				// there and can be run again.
				if (t == Looper.getMainLooper().getThread() && !safeMode) {
					enterSafeMode();
				}
			}
		});
	}

	private static MessageHandler finisherForVersion() {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.P) {
			return new ActivityFinisherFallback();
		} else if (sdk >= Build.VERSION_CODES.O) {
			return new ActivityFinisherService();
		} else if (sdk >= Build.VERSION_CODES.N) {
			return new ActivityFinisherArg();
		} else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
			return new ActivityFinisherBool();
		}
		return new ActivityFinisher();
	}

	private static void enterSafeMode() {
		safeMode = true;
		hookActivityMessages();
		exceptionHandler.onEnterSafeMode();
		while (true) {
			try {
				Looper.loop();
			} catch (Throwable e) {
				exceptionHandler.onBandageExceptionHappened(e);
			}
		}
	}

	/**
	 * Puts a callback in front of ActivityThread's handler that runs each activity lifecycle message
	 * itself, so a failure there finishes that activity instead of reaching the main loop.
	 */
	private static void hookActivityMessages() {
		try {
			Class<?> threadClass = Class.forName("android.app.ActivityThread");
			Method current = threadClass.getDeclaredMethod("currentActivityThread");
			current.setAccessible(true);
			Object activityThread = current.invoke(null);
			Field hField = threadClass.getDeclaredField("mH");
			hField.setAccessible(true);
			final Handler mH = (Handler) hField.get(activityThread);
			Field callbackField = Handler.class.getDeclaredField("mCallback");
			callbackField.setAccessible(true);
			callbackField.set(mH, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (!isLifecycleMessage(msg.what)) {
						return false;
					}
					try {
						mH.handleMessage(msg);
					} catch (Throwable e) {
						finishActivity(msg);
						exceptionHandler.onMayBeBlackScreen(e);
					}
					return true;
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static boolean isLifecycleMessage(int what) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return what == EXECUTE_TRANSACTION;
		}
		return what == LAUNCH_ACTIVITY || what == RESUME_ACTIVITY || what == PAUSE_ACTIVITY
				|| what == PAUSE_ACTIVITY_FINISHING || what == STOP_ACTIVITY_SHOW || what == STOP_ACTIVITY_HIDE;
	}

	private static void finishActivity(Message msg) {
		switch (msg.what) {
			case RESUME_ACTIVITY:
				finisher.finishResumeActivity(msg);
				break;
			case PAUSE_ACTIVITY:
			case PAUSE_ACTIVITY_FINISHING:
				finisher.finishPauseActivity(msg);
				break;
			case STOP_ACTIVITY_SHOW:
			case STOP_ACTIVITY_HIDE:
				finisher.finishStopActivity(msg);
				break;
			default:
				// LAUNCH_ACTIVITY, and EXECUTE_TRANSACTION from Android 9 on, carry the token in a
				// holder object.
				finisher.finishWithTokenField(msg);
		}
	}

}
