/*
 * Finishes an activity whose token can be reached in one of three ways, which finishWithTokenField
 * tries in a fixed order. The manager comes from ActivityManager.getService by reflection, and its
 * four-argument finishActivity is invoked with code 0, no result Intent and a trailing 0. Each
 * strategy throws on failure, which passes control to the next one. The resume, pause and stop
 * handlers have empty bodies, so those messages finish nothing here.
 */
package app.activity.finish;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFinisherFallback implements MessageHandler {

	private void finishActivity(IBinder token) throws  IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method getServiceMethod = ActivityManager.class.getDeclaredMethod("getService");
		Object am = getServiceMethod.invoke(null);
		Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
		finishMethod.setAccessible(true);
		finishMethod.invoke(am, token, 0, null, 0);
	}

	private void finishFromActivityHolder(Message msg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// If msg.obj is not a TokenHolder, this cast throws ClassCastException and the caller
		// moves on to the next strategy.
		TokenHolder holder = (TokenHolder) msg.obj;
		IBinder binder = holder.getToken();
		finishActivity(binder);
	}

	private void finishFromActivityToken(Message msg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Object holder = msg.obj;
		// getActivityToken must be declared on msg.obj's own class. Because setAccessible is not
		// called, a non-public method makes invoke throw IllegalAccessException.
		Method getTokenMethod = holder.getClass().getDeclaredMethod("getActivityToken");
		IBinder binder = (IBinder) getTokenMethod.invoke(holder);
		finishActivity(binder);
	}

	private void finishFromActivityField(Message msg) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		Object holder = msg.obj;
		Field tokenField = holder.getClass().getDeclaredField("mActivityToken");
		// mActivityToken may be private, so it is made accessible before the read.
		tokenField.setAccessible(true);
		IBinder binder = (IBinder) tokenField.get(holder);
		finishActivity(binder);
	}

	@Override
	public void finishResumeActivity(Message msg) {

	}

	@Override
	public void finishPauseActivity(Message msg) {

	}

	@Override
	public void finishWithTokenField(Message msg) {
		// Try each way of reaching the activity token in turn until one works.
		try {
			finishFromActivityHolder(msg);
			return;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			finishFromActivityToken(msg);
			return;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// If this last strategy also fails, the method returns after printing a third trace and
		// nothing is finished.
		try {
			finishFromActivityField(msg);
			return;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishStopActivity(Message msg) {

	}

}
