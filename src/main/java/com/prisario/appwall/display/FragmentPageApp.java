/*
 * Shows app gifts from the shared data source in two grids, with a loading placeholder and an
 * empty placeholder. The first grid holds the six entries that start at a stored start index, and
 * the second grid holds the later ones. initViews binds whatever gifts are cached, or shows
 * loading, and then registers this fragment for load and change callbacks on AppWallManager.
 * onDestroyView removes those callbacks. The load callbacks either rebind or switch the
 * placeholder, and they do nothing once the view is destroyed.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.media.moviestudio.R.anim;
import com.media.moviestudio.R.id;
import com.media.moviestudio.R.layout;
import com.media.moviestudio.R.string;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftDataSource;
import com.prisario.appwall.data.loader.AppWallPrefsHelper;
import com.prisario.appwall.data.query.filter.AppGiftFilter;
import com.app.library.ScreenUtils;
import com.app.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageApp extends FragmentGiftBase implements GiftDataSource.GiftDataListener, GiftDataSource.GiftStateListener {
    private View gridContentFirst;
    private View gridContentFirstWrapper;
    private GridView gridViewFirst;
    private AppGiftAdapter adapterFirst;
    private View gridContentSecondWrapper;
    private GridView gridViewSecond;
    private AppGiftAdapter adapterSecond;
    private View loadingView;
    private View emptyView;

    private void bindGifts(List<GiftEntity> list) {
        List<GiftEntity> firstGifts = new ArrayList();
        List<GiftEntity> secondGifts = new ArrayList();
        // Gifts whose index is below the offset go into neither grid. For example, with offset 2,
        // index 1 is dropped, index 7 goes to the first grid and index 8 goes to the second.
        int offset = AppWallPrefsHelper.getStartIndex("wall");
        // indexes in [offset, offset + 6) fill the first grid, later ones the second
        for (GiftEntity giftEntity : list) {
            if (giftEntity.getIndex() < offset + 6) {
                if (giftEntity.getIndex() >= offset) {
                    firstGifts.add(giftEntity);
                }
            } else {
                secondGifts.add(giftEntity);
            }
        }
        this.adapterFirst.setGifts(firstGifts);
        this.adapterSecond.setGifts(secondGifts);
        // The empty state is chosen from the whole list, not the split lists. If every gift falls
        // below the offset, the content state shows with both grid wrappers hidden.
        this.updateVisibility(list.isEmpty() ? 3 : 1);
    }

    // state: 1 = content, 2 = loading, 3 = empty
    private void updateVisibility(int state) {
        this.gridContentFirst.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // 8 and 0 are View.GONE and View.VISIBLE. A wrapper shows only in the content state, and
        // only when its adapter has items.
        this.gridContentFirstWrapper.setVisibility((state != 1 || this.adapterFirst.isEmpty()) ? 8 : 0);
        this.gridContentSecondWrapper.setVisibility((state != 1 || this.adapterSecond.isEmpty()) ? 8 : 0);
        // Any running animation is cleared first, so the loading animation restarts only while the
        // loading view is visible.
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, anim.loading));
        }
    }

    @Override
    public void onLoadStart() {
        if (!isViewDestroyed()) {
            // The loading placeholder appears only when neither grid has anything yet. Gifts
            // already shown stay visible during a reload.
            this.updateVisibility((this.adapterFirst.isEmpty() && this.adapterSecond.isEmpty()) ? 2 : 1);
        }
    }

    @Override
    public void onLoadEnd() {
        if (!isViewDestroyed()) {
            // The list is read again from the data source after the load, with a fresh
            // AppGiftFilter.
            List gifts = AppWallManager.getInstance().getGiftDataSource().getGifts(new AppGiftFilter());
            this.bindGifts(gifts);
            if (gifts.isEmpty()) {
                // An empty result is shown both as the empty state and as a failure toast.
                ToastUtils.showResource(this.activity, string.gift_load_failed);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return layout.fragment_gift_app;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.gridContentFirst = view.findViewById(id.gift_grid_content);
        this.loadingView = view.findViewById(id.gift_loading);
        this.emptyView = view.findViewById(id.gift_empty_view);
        this.gridContentFirstWrapper = view.findViewById(id.gift_grid_content_first);
        this.gridContentSecondWrapper = view.findViewById(id.gift_grid_content_second);
        // The grids use 3 columns in portrait and 4 in landscape.
        int numColumns = !ScreenUtils.isLandscape(this.activity) ? 3 : 4;
        this.gridViewFirst = this.gridContentFirst.findViewById(id.gift_grid_view_first);
        this.gridViewFirst.setNumColumns(numColumns);
        this.adapterFirst = new AppGiftAdapter(this.activity);
        this.gridViewFirst.setAdapter(this.adapterFirst);
        // Both grid views are looked up inside the outer content view, not inside their own
        // wrappers.
        this.gridViewSecond = this.gridContentFirst.findViewById(id.gift_grid_view_second);
        this.gridViewSecond.setNumColumns(numColumns);
        this.adapterSecond = new AppGiftAdapter(this.activity);
        this.gridViewSecond.setAdapter(this.adapterSecond);
        GiftDataSource giftLoader = AppWallManager.getInstance().getGiftDataSource();
        List gifts = giftLoader.getGifts(new AppGiftFilter());
        // Loading shows only when a load is running and nothing is cached. Otherwise the cached
        // list is bound, and an empty list leads to the empty state.
        if (giftLoader.isLoading() && gifts.isEmpty()) {
            this.updateVisibility(2);
        } else {
            this.bindGifts(gifts);
        }
        // The listeners are registered after the first bind, so a load that ends later rebinds
        // through onLoadEnd.
        AppWallManager.getInstance().addLoadListener(this);
        AppWallManager.getInstance().addChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before the base class marks the view destroyed.
        AppWallManager.getInstance().removeLoadListener(this);
        AppWallManager.getInstance().removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        this.bindGifts(AppWallManager.getInstance().getGiftDataSource().getGifts(new AppGiftFilter()));
    }
}
