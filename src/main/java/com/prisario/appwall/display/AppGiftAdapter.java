package com.prisario.appwall.display;

import android.app.Activity;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.database.GiftClickedUpdater;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.game.GiftListAdapter;

/**
 * The grid of the apps page, whose gifts are kept in the app wall database.
 */
public class AppGiftAdapter extends GiftListAdapter {

    public AppGiftAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void saveClick(GiftEntity gift) {
        GiftDBManager.getInstance().updateGift(gift, new GiftClickedUpdater());
    }
}
