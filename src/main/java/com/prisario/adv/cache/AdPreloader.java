/*
 * Hands out ads per key while keeping one spare ad loading ahead in an AdCache. fetch decides
 * whether to return a cached ad, create a fresh one or return nothing, and then optionally starts
 * loading the next ad into the cache. preload only fills an empty slot. Keys disabled in
 * RequestBuilder never produce or load an ad.
 */
package com.prisario.adv.cache;

import android.content.Context;

import com.prisario.adv.agent.BaseAd;
import com.prisario.adv.request.RequestBuilder;

public class AdPreloader {

	private Context context;
	private AdCache cache;

	public AdPreloader(Context context) {
		this.context = context;
		this.cache = new AdCache();
	}

	private BaseAd loadAd(String key) {
		BaseAd ad = BaseAd.create(context, key);
		if (ad != null) {
			ad.load();
		}
		return ad;
	}

	/**
	 * Cases: with withCache, a fully loaded cached ad is returned and a replacement is loaded; a
	 * cached ad still loading is kept, and null is returned with nothing new loaded. Without
	 * withCache, any cached ad is returned regardless of state, or a new one is created and
	 * started. With no cached ad and withCache set, null is returned but loadNext still fills the
	 * cache.
	 */
	public BaseAd fetch(String key, boolean withCache, boolean loadNext) {
		if (!RequestBuilder.isEnabled(key)) {
			return null;
		}
		BaseAd ad = null;
		boolean shouldLoad = true;
		BaseAd cached = cache.get(key);
		if (cached != null) {
			// 缓存中有足够新的广告，那使用这个，但仍然预载入下一次的
			if (withCache && cached.getState() == BaseAd.STATE_LOADED) {
				ad = cached;
				cache.remove(key);
			} else if (!withCache) {
				// 在缓存中有的话，直接就用吧。不管这个缓存的是否正在载入中。
				ad = cached;
				cache.remove(key);
			} else {
				// 缓存中的广告还未加载完成，保留它，不预载入
				shouldLoad = false;
			}
		} else if (!withCache) {
			// 实在是没有了，那就当前新建一个吧
			ad = loadAd(key);// 立即开始加载，之后返回
		}
		if (shouldLoad && loadNext) {
			BaseAd newAd = loadAd(key);
			if (newAd != null) {
				cache.put(key, newAd);
			}
		}
		return ad;
	}

	public void preload(String key) {
		if (!RequestBuilder.isEnabled(key)) {
			return;
		}
		BaseAd cached = cache.get(key);
		if (cached == null) {
			BaseAd ad = loadAd(key);
			cache.put(key, ad);
		}
	}

}
