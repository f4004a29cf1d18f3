/*
 * Watches package installs and removals and forwards them to one Listener. The tracked activity
 * count drives registration: state 1 registers a receiver for package added and removed
 * broadcasts, and state 0 unregisters it. Each broadcast's data string loses its package: prefix
 * and is passed on, with added true only for the add action. Every registration after the first
 * also calls onRegistrationChanged so the listener can catch up on changes made while
 * unregistered.
 */
package com.prisario.appwall.data;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prisario.appwall.util.AppStoreOpener;
import com.app.library.ActivityTracker;

public class PackageMonitor implements ActivityTracker.CountListener {
	private final class PackageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String packageName = intent.getDataString();
				if (AppStoreOpener.debug) {
					Log.i("BroadcastModel", "action:" + intent.getAction() + " packageName:" + packageName);
				}
				if (packageName == null) {
					return;
				}
				// The data string has the form package:<name>; for example, package:com.foo
				// becomes com.foo after the 8-character prefix is dropped.
				if (packageName.startsWith("package:")) {
					packageName = packageName.substring(8);
				}
				listener.onPackageChanged(packageName, Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
			}
		}
	}

	public static interface Listener {
		public void onPackageChanged(String packageName, boolean added);

		public void onRegistrationChanged();
	}

	private Context context;
	private PackageReceiver receiver;
	private Listener listener;

	public PackageMonitor(Context context) {
		// The tracker hooks are set only when the application context is an Application.
		this.context = context.getApplicationContext();
		if (this.context instanceof Application) {
			ActivityTracker.getInstance().initialize2((Application) this.context);
			ActivityTracker.getInstance().removeListener(PackageMonitor.class);
			ActivityTracker.getInstance().addListener(this);
		}
	}

	private void registerReceiver() {
		// The receiver object is kept after unregistering. So only the first registration creates
		// it, and every later one notifies the listener instead.
		if (receiver == null) {
			receiver = new PackageReceiver();
		} else {
			listener.onRegistrationChanged();
		}
		IntentFilter intentFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onCountChanged(int state) {
		if (state == 1) {
			if (AppStoreOpener.debug) {
				Log.i("BroadcastModel", "Appwall 注册广播监听应用安装与卸载");
			}
			registerReceiver();
		} else if (state == 0) {
			if (AppStoreOpener.debug) {
				Log.i("BroadcastModel", "Appwall 取消注册广播监听应用安装与卸载");
			}
			unregisterReceiver();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private void unregisterReceiver() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
