/*
 * Notifies a listener with a GiftEntity that is ready for use.
 */
package com.prisario.appwall.bitmap;

import com.prisario.appwall.GiftEntity;

public interface GiftCallback
{
	void onGiftReady(GiftEntity entity);
}
