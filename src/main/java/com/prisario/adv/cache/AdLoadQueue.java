/*
 * Spaces out ad loads so that consecutive BaseAd.loadNextAd calls run at least delayMillis apart
 * on the main thread. enqueue adds an ad once, then schedules a single what=0 message on the
 * main-looper handler, and handleMessage takes the oldest pending ad, stamps lastLoadTime and
 * loads it. The handler keeps rescheduling itself while ads remain, so only one message is ever
 * outstanding. dequeue drops an ad that has not been taken yet.
 */
package com.prisario.adv.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.agent.BaseAd;
import com.app.library.Logger;

import java.util.LinkedList;
import java.util.List;

public class AdLoadQueue {
	private static int delayMillis = 500;
	private static long lastLoadTime = 0;
	/**
	 * Runs on the main looper, so each loadNextAd call and every access to pending from here
	 * happens on the main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (!pending.isEmpty()) {
				lastLoadTime = SystemClock.elapsedRealtime();
				BaseAd ad = pending.remove(0);
				if (Logger.debug) {
					Log.v("AdmobLoadQueue", "loadAdByOrder:" + ad.toString());
				}
				ad.loadNextAd();
			}
			// 在loadAdByOrder中可能发送了一条新的消息
			if (!hasMessages(0) && !pending.isEmpty()) {
				// loadAdByOrder结束离下次loadAdByOrder至少需要有delayMillis毫秒的间隔
				sendEmptyMessageDelayed(0, delayMillis);
			}
		}

	};

	private static final List<BaseAd> pending = new LinkedList<>();

	public static void setDelay(int delayMillis) {
		AdLoadQueue.delayMillis = delayMillis;
	}

	public static void enqueue(BaseAd ad) {
		// contains uses equals, so re-enqueueing an ad that is still waiting keeps its original
		// position rather than adding it twice.
		if (!pending.contains(ad)) {
			pending.add(ad);
		}
		// 如果已经发送了队列消息，就不用发送了
		if (handler.hasMessages(0) || pending.isEmpty()) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		long timeSinceLast = now - lastLoadTime;
		// 如果已经有所等待，则依据已经等待的时间减少等待时间。
		long delay = delayMillis - timeSinceLast;
		// 小于0的情况：两个排队的广告加载间隔超过延迟，在间隔的时间已经等过了。
		// 此时不需要等待了，直接开启加载广告即可。
		if (delay < 0) {
			delay = 0;
		} else if (delay > delayMillis) {
			delay = delayMillis;
		}
		// Example with delayMillis 500: if the last load was 200 ms ago, delay is 300; if it was
		// 800 ms ago, delay is -300 and is clamped to 0, so the load starts at once.
		handler.sendEmptyMessageDelayed(0, delay);
	}

	public static void dequeue(BaseAd ad) {
		pending.remove(ad);
	}

}
