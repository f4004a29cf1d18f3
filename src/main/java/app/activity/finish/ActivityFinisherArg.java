/*
 * Uses the same reflective finishing path as the three-argument finisher, but looks up the
 * manager's finishActivity with a trailing int parameter, passed as 0. Resume, pause and stop
 * messages carry the token in a field named arg1 on msg.obj. Token-field messages read a field
 * named token instead. Lookup and invocation happen on every call, and every failure is printed
 * and swallowed.
 */
package app.activity.finish;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFinisherArg implements MessageHandler {

	private void finishActivity(IBinder token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
		Object am = amnClass.getDeclaredMethod("getDefault").invoke(null);
		Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class,
		    Intent.class, int.class);
		finishMethod.invoke(am, token, 0, null, 0);
	}

	private void finishFromArg1(Message msg) {
		try {
			Object holder = msg.obj;
			// This reads a field named arg1 declared on msg.obj's own class, not Message.arg1, and
			// it must hold an IBinder. Throwable is caught here, so even errors are printed rather
			// than thrown.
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
		// finishResumeActivity, finishPauseActivity and finishStopActivity all share this arg1 path.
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
