package com.prisario.appwall.data.query.filter;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftDataSource;

/**
 * The gifts the app page of the wall lists: those not installed.
 */
public class AppGiftFilter implements GiftDataSource.GiftFilter {

    @Override
    public boolean accept(GiftEntity giftEntity) {
        return !giftEntity.isInstalled();
    }
}
