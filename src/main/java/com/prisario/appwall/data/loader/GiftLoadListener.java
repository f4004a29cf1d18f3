/*
 * Start and result callbacks that GiftLoader posts on the main thread, tagged with the load state.
 */
package com.prisario.appwall.data.loader;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public interface GiftLoadListener {

	public void onLoadStarted(int state);

	public void onLoaded(int state, List<GiftEntity> gifts);
}
