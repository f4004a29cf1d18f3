/*
 * Binds each gift to a grid item showing its title, icon and a new or hot badge, and handles taps
 * on the item. A tap marks the gift clicked in memory and records it with AppWallAnalytics. It
 * then stores the click on the I/O executor through saveClick and opens the gift's URL, showing a
 * toast if that fails. setGifts replaces the list and redraws the grid.
 */
package com.prisario.appwall.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.library.executor.ThreadPoolHolder;
import com.media.moviestudio.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapLoader;
import com.prisario.appwall.data.AppWallAnalytics;
import com.prisario.appwall.database.GiftClickedUpdater;
import com.prisario.appwall.util.AppStoreOpener;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    private List<GiftEntity> gifts;
    private Activity activity;

    public GiftListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not reached before setGifts has
        // been called.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public GiftEntity getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Item views are reused: a new view gets its holder stored as the tag, a recycled view
        // returns it, and bind then overwrites every shown field.
        if (convertView == null) {
            View root = activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, null);
            holder = new GiftViewHolder(root);
            root.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        GiftEntity entity = getItem(position);
        holder.bind(entity, position);
        return holder.rootView;
    }

    /**
     * Records a click in the games database, where these gifts are kept.
     */
    protected void saveClick(GiftEntity gift) {
        // A subclass can override this to write the click elsewhere; onClick always calls it off
        // the main thread.
        GiftDbManager.getInstance().updateGift(gift, new GiftClickedUpdater());
    }

    public class GiftViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;
        public ImageView newBadgeView;
        public View rootView;
        public GiftEntity gift;

        public GiftViewHolder(View itemRoot) {
            this.rootView = itemRoot;
            this.iconView = (ImageView) itemRoot.findViewById(R.id.iv_gift_icon);
            this.titleView = (TextView) itemRoot.findViewById(R.id.tv_gift_title);
            this.newBadgeView = (ImageView) itemRoot.findViewById(R.id.new_image);
            itemRoot.setOnClickListener(this);
        }

        public void bind(GiftEntity entity, int position) {
            this.gift = entity;
            titleView.setText(entity.getTitle());
            // 新/热门角标
            newBadgeView.setImageResource(entity.getIndex() <= 2 ? R.drawable.appwall_new_2 : R.drawable.appwall_hot_2);
            newBadgeView.setVisibility(AppStoreOpener.shouldShowBadge(entity) ? View.VISIBLE : View.GONE);
            // 加载图标展示
            BitmapLoader.load(iconView, entity.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            // The badge is hidden and the clicked flag set at once on the main thread, while the
            // database write happens later on the I/O executor.
            newBadgeView.setVisibility(View.GONE);
            gift.setClicked(true);
            AppWallAnalytics.recordPackage(activity, gift.getTitle(), gift.getIndex());
            ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    saveClick(gift);
                }
            });
            String packageOrUrl = gift.getUrl();
            // The click is recorded whether or not the URL opens; only a false return from open
            // shows the toast.
            if (!AppStoreOpener.open(activity, packageOrUrl)) {
                Toast.makeText(activity, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
