/*
 * Pager adapter that shows each gift of a list as a page with an icon, a title, details and an
 * install button. Holders are inflated from one layout and bound by position. A tap on any of
 * these four views passes the holder's current gift to AppWall.clickGift.
 */
package com.prisario.appwall;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.moviestudio.R;
import com.prisario.appwall.bitmap.BitmapLoader;
import com.prisario.appwall.util.AppStoreOpener;
import com.app.library.DimenUtil;
import com.app.library.RippleUtil;
import com.app.library.ViewUtils;
import com.lb.library.pager.BasePagerAdapter;

import java.util.List;

public class GiftPagerAdapter extends BasePagerAdapter {

    private GiftActivity activity;
    private List<GiftEntity> gifts;

    public GiftPagerAdapter(GiftActivity activity, List<GiftEntity> gifts) {
        this.activity = activity;
        this.gifts = gifts;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new GiftPagerViewHolder(activity.getLayoutInflater().inflate(R.layout.gift_pager_view_item, parent, false));
    }

    @Override
    public boolean isChanged(ViewHolder holder) {
        GiftPagerViewHolder giftPagerViewHolder = (GiftPagerViewHolder) holder;
        // Reports a change when the gift now at the holder's position is not equal to the one it
        // last bound, for example after the list was reordered.
        return !gifts.get(holder.getPosition()).equals(giftPagerViewHolder.gift);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        GiftEntity gift = gifts.get(holder.getPosition());
        GiftPagerViewHolder giftPagerViewHolder = (GiftPagerViewHolder) holder;
        giftPagerViewHolder.bind(gift);
    }

    public class GiftPagerViewHolder extends ViewHolder implements View.OnClickListener {

        /**
         * The gift last bound, which onClick reads; it stays null until bind runs.
         */
        GiftEntity gift;
        ImageView icon;
        TextView titleView;
        TextView descView;

        public GiftPagerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.gift_item_icon);
            titleView = itemView.findViewById(R.id.gift_item_title);
            descView = itemView.findViewById(R.id.gift_item_des);
            bindInstallButton();
            icon.setOnClickListener(this);
            titleView.setOnClickListener(this);
            descView.setOnClickListener(this);
        }

        /**
         * Gives the install button a rounded ripple background in the blue app-wall color and a
         * store icon sized to its text.
         */
        private void bindInstallButton() {
            TextView button = (TextView) itemView.findViewById(R.id.gift_item_install);
            ViewUtils.setBackground(button, RippleUtil.createRippleDrawable(activity.getResources().getColor(R.color.appwall_color_blue), 0x33ffffff, DimenUtil.dpToPx(activity, 100)));
            button.setOnClickListener(this);
            // The icon edge is the text size plus 2sp: with 42px text and 2sp equal to 6px, 42 + 6
            // gives a 48px square.
            int size = (int) button.getTextSize() + DimenUtil.spToPx(activity, 2);
            Drawable google = activity.getResources().getDrawable(R.drawable.gift_display_google);
            google.setBounds(0, 0, size, size);
            button.setCompoundDrawables(google, null, null, null);
        }

        public void bind(GiftEntity gift) {
            this.gift = gift;
            titleView.setText(gift.getTitle());
            // Details are formatted by AppStoreOpener before display, and the icon is fetched from
            // its URL by BitmapLoader.
            descView.setText(AppStoreOpener.formatDetails(activity, gift.getDetails()));
            BitmapLoader.load(icon, gift.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            AppWall.getInstance().clickGift(gift);
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return gifts == null ? 0 : gifts.size();
    }
}
