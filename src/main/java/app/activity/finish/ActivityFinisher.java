/*
 * Finishes an activity through the platform activity manager, using a token carried by a Message.
 * Each handler method passes its token to finishActivity, which looks up the manager and its
 * three-argument finishActivity by reflection on every call. The handlers differ only in where the
 * token sits in the message. Each handler catches and prints any Exception, so failures never
 * reach the caller.
 */
package app.activity.finish;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFinisher implements MessageHandler {

	/**
	 * getDeclaredMethod searches only the manager's own runtime class, not its superclasses. The
	 * call passes result code 0 and a null result Intent.
	 */
	private void finishActivity(IBinder token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
		Object am = amnClass.getDeclaredMethod("getDefault").invoke(null);
		Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class,
		    Intent.class);
		finishMethod.invoke(am, token, 0, null);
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
			// The field must be declared on msg.obj's own class and hold an IBinder. A missing
			// field, a null obj or a value of another type lands in the catch.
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
