/*
 * Keeps one process-wide receiver for connectivity broadcasts and passes changes of network type
 * on to registered listeners. The holder class creates that single instance on first use of any
 * static method, and the constructor records the current type from the application held by
 * ActivityTracker as the starting point. Each CONNECTIVITY_ACTION broadcast re-reads the type and
 * notifies listeners only if it differs from the stored one. register and unregister attach the
 * shared instance to a context, while addListener and removeListener edit its list.
 */
package com.prisario.videoeditor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.app.library.ActivityTracker;
import com.prisario.videoeditor.entity.NetworkType;
import com.prisario.videoeditor.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

	private NetworkType networkType;
	private List<NetStateListener> listeners;

	public NetStateChangeReceiver() {
		listeners = new ArrayList<NetStateListener>();
		// Baseline for change detection, so a first broadcast that reports the type already in
		// effect notifies nobody.
		networkType = NetworkUtils.getNetworkType(ActivityTracker.getInstance().getApplication());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkType type = NetworkUtils.getNetworkType(context);
			notifyNetworkChanged(type);
		}
	}

	/**
	 * 向监听器集合通知网络变化
	 */
	private void notifyNetworkChanged(NetworkType type) {
		// Compared with ==, so two broadcasts in a row that both report NETWORK_NO give a single
		// onNetworkUnavailable call.
		if (networkType == type) {
			return;
		}
		// Stored before the callbacks run, so the next broadcast is compared against this type.
		networkType = type;
		// NETWORK_NO goes only to onNetworkUnavailable, and every other type goes to
		// onNetworkTypeChanged with that type.
		if (type == NetworkType.NETWORK_NO) {
			for (NetStateListener netChangerListener : listeners) {
				netChangerListener.onNetworkUnavailable();
			}
		} else {

			for (NetStateListener netChangerListener : listeners) {
				netChangerListener.onNetworkTypeChanged(type);
			}
		}
	}

	/**
	 * 注册广播
	 */
	public static void register(Context context) {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(InstanceHolder.instance, filter);
	}

	/**
	 * 注销广播
	 */
	public static void unregister(Context context) {
		// Android throws IllegalArgumentException if this instance is not registered on the given
		// context.
		context.unregisterReceiver(InstanceHolder.instance);
	}

	/**
	 * 添加网络状态监听器
	 */
	public static void addListener(NetStateListener listener) {
		if (listener == null) {
			return;
		}
		// Membership is checked with equals, so adding the same listener twice keeps one entry and
		// gives one callback per change.
		if (!InstanceHolder.instance.listeners.contains(listener)) {
			InstanceHolder.instance.listeners.add(listener);
		}
	}

	/**
	 * 移除网络状态监听器
	 */
	public static void removeListener(NetStateListener listener) {
		if (listener == null) {
			return;
		}
		if (InstanceHolder.instance.listeners == null) {
			return;
		}
		InstanceHolder.instance.listeners.remove(listener);
	}

	/**
	 * 广播接收器单例持有者
	 */
	private static class InstanceHolder {
		/**
		 * The JVM initializes this holder once, on the first reference from a static method, which
		 * also runs the constructor's network check.
		 */
		private static final NetStateChangeReceiver instance = new NetStateChangeReceiver();
	}

}
