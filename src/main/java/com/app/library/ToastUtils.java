/*
 * Shows short text messages as toasts, always on the main thread, and cancels the previous toast
 * before showing the next. showToast runs showToastNow directly on the main thread and otherwise
 * posts it to MainThreadHandler. showToastNow cancels the toast held in the shared currentToast
 * field, builds a new one and, on API 25 and above, wraps the toast's internal handler so that
 * exceptions from its messages are dropped.
 */
package com.app.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lb.library.executor.MainThreadHandler;

import java.lang.reflect.Field;

/**
 * 短提示小窗口工具
 */
public class ToastUtils {
	/**
	 * 当前Toast变量
	 */
	public static Toast currentToast;

	/**
	 * 显示一个Toast提示
	 */
	public static void showResource(final Context context, final int resId, final int duration) {
		showToast(context, duration, context.getResources().getString(resId));
	}

	public static void showResource(final Context context, final int resId) {
		showResource(context, resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示一个Toast提示
	 */
	public static void showText(final Context context, final CharSequence text) {
		showToast(context, Toast.LENGTH_SHORT, text);
	}

	private static class SafeHandler extends Handler {

		private Handler delegate;

		public SafeHandler(Handler impl) {
			delegate = impl;
		}

		@Override
		public void handleMessage(Message msg) {
			delegate.handleMessage(msg);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// Any Exception thrown while the wrapped handler processes a message is dropped here
			// instead of leaving the Looper.
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * toast.mTN内有一个mHandler、尝试“替换”这个mHandler为安全的版本。
	 */
    private static void patchToastHandler(Toast toast) {
        try {
            Field mTN;
            // Reaches Toast's private mTN field and its mHandler by reflection. If either is
            // absent, the exception is ignored and the toast keeps its own handler.
            mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Field mHandler = mTN.getType().getDeclaredField("mHandler");
            mHandler.setAccessible(true);
            Object tn = mTN.get(toast);
            Handler handler = (Handler) mHandler.get(tn);
            mHandler.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
        }
    }

	public static void showToast(final Context context, final int duration, final CharSequence content) {
		// 显示 Toast 使用主线程执行
		if(Thread.currentThread() == Looper.getMainLooper().getThread()){
			showToastNow(context, duration, content);
		}else{
			MainThreadHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					showToastNow(context, duration, content);
				}
			});
		}
	}

	@SuppressLint("ShowToast")
    private static void showToastNow(Context context, int duration, CharSequence content) {
		if (currentToast != null) {
			currentToast.cancel();
		}
		// Built with the application context and empty text; the real duration and text are set
		// just below, before show.
		currentToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);

        // API 25 及以上，通过反射将 Toast 内部的 Handler 替换为安全的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            patchToastHandler(currentToast);
        }

		currentToast.setDuration(duration);
		currentToast.setText(content);
		currentToast.show();
	}

}
