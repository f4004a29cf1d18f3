/*
 * Finishes an activity through the manager returned by ActivityManager.getService, found and
 * called by reflection on every call with code 0, a null Intent and a trailing 0. Resume, pause
 * and stop messages all go through finishFromArg1, which reads an IBinder from a field named arg1
 * on msg.obj. Token-field messages read a field named token instead. Every failure is printed and
 * swallowed.
 */
package app.activity.finish;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFinisherService implements MessageHandler {

	private void finishActivity(IBinder token) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method getServiceMethod = ActivityManager.class.getDeclaredMethod("getService");
		Object am = getServiceMethod.invoke(null);
		Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class,
		    Intent.class, int.class);
		// setAccessible lets invoke reach the method even when it is not public on the manager's
		// runtime class.
		finishMethod.setAccessible(true);
		finishMethod.invoke(am, token, 0, null, 0);
	}

	private void finishFromArg1(Message msg) {
		try {
			Object holder = msg.obj;
			Field arg1Field = holder.getClass().getDeclaredField("arg1");
			arg1Field.setAccessible(true);
			IBinder binder = (IBinder) arg1Field.get(holder);
			finishActivity(binder);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishResumeActivity(Message msg) {
		finishFromArg1(msg);
	}

	@Override
	public void finishPauseActivity(Message msg) {
		finishFromArg1(msg);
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
		finishFromArg1(msg);
	}

}
