/*
 * Keeps one ad per key in a map; get treats an entry whose state has reached BaseAd.STATE_FAILED
 * or higher as absent and returns null, though the entry stays stored until put or remove replaces
 * it.
 */
package com.prisario.adv.cache;

import com.prisario.adv.agent.BaseAd;

import java.util.HashMap;

/**
 * 缓存已经加载的广告，以便以后使用，比如显示
 */
public class AdCache {
	private HashMap<String, BaseAd> ads = new HashMap<>();

	public BaseAd get(String key) {
		BaseAd ad = ads.get(key);
		return (ad != null && ad.getState() < BaseAd.STATE_FAILED) ? ad : null;
	}

	public void put(String key, BaseAd ad) {
		ads.put(key, ad);
	}

	public void remove(String key) {
		ads.remove(key);
	}

}
