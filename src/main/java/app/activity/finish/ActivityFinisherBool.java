/*
 * Finishes an activity by reflection like the other finishers, but targets the finishActivity
 * variant whose fourth parameter is a boolean, passed as false. Resume, pause and stop messages
 * must carry the IBinder token directly in msg.obj. Token-field messages keep it in a field named
 * token on msg.obj. Each handler catches and prints any Exception.
 */
package app.activity.finish;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFinisherBool implements MessageHandler {

	private void finishActivity(IBinder token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
		Object am = amnClass.getDeclaredMethod("getDefault").invoke(null);
		// If the manager's runtime class has no finishActivity with exactly this boolean
		// signature, the lookup raises NoSuchMethodException, which the handlers print.
		Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class,
				Intent.class, boolean.class);
		finishMethod.invoke(am, token, 0, null, false);
	}

	@Override
	public void finishResumeActivity(Message msg) {
		try {
			finishActivity((IBinder) msg.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishPauseActivity(Message msg) {
		try {
			finishActivity((IBinder) msg.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishWithTokenField(Message msg) {
		try {
			Object holder = msg.obj;
			Field tokenField = holder.getClass().getDeclaredField("token");
			tokenField.setAccessible(true);
			IBinder binder = (IBinder) tokenField.get(holder);
			finishActivity(binder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishStopActivity(Message msg) {
		try {
			finishActivity((IBinder) msg.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
