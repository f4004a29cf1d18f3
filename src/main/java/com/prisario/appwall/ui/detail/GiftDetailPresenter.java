/*
 * Fills views already in the activity's content with one gift and opens that gift from the install
 * button. bind must run after the layout from getLayoutId is set and before any click, since it
 * provides the activity and gift that onClick uses.
 */
package com.prisario.appwall.ui.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.moviestudio.R;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapLoader;

/**
 * The page of one gift: icon, title, details and an install button that opens the gift and closes
 * the page.
 */
public class GiftDetailPresenter implements View.OnClickListener {
    private Activity activity;
    private GiftEntity gift;

    /**
     * The gift argument is not kept; the gift arrives later through bind.
     */
    public static GiftDetailPresenter create(GiftEntity gift) {
        return new GiftDetailPresenter();
    }

    public int getLayoutId() {
        return R.layout.gift_pager_view_item;
    }

    public void bind(Activity activity, GiftEntity gift) {
        this.activity = activity;
        this.gift = gift;
        BitmapLoader.load((ImageView) activity.findViewById(R.id.gift_item_icon), gift.getIconUrl());
        ((TextView) activity.findViewById(R.id.gift_item_title)).setText(gift.getTitle());
        ((TextView) activity.findViewById(R.id.gift_item_des)).setText(gift.getDetails());
        activity.findViewById(R.id.gift_item_install).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(gift);
        // Finishes after openGift so the store page opens over the closing page.
        activity.finish();
    }
}
