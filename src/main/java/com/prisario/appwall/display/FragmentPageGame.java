/*
 * Lists game gifts that are not installed in two grids, with a loading placeholder and an empty
 * placeholder. Games whose index is below 6 go in the first grid, and the rest go in the second.
 * The game list is fetched on a background executor through GameGiftSource and bound back on the
 * UI thread, but only while the view still exists. initViews shows loading if AppWallManager is
 * busy and otherwise fetches at once. It also registers for load and change callbacks, which fetch
 * again. The first bind requests a network load from the data source if it receives nothing.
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
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftDataSource;
import com.prisario.appwall.game.GameGiftSource;
import com.prisario.appwall.game.GiftListAdapter;
import com.app.library.ScreenUtils;
import app.media.util.ExecutorHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageGame extends FragmentGiftBase implements GiftDataSource.GiftDataListener, GiftDataSource.GiftStateListener {
    private View gridContentFirst;
    private View gridContentSecond;
    private GridView gridViewFirst;
    private GiftListAdapter adapterFirst;
    private View gridContentThird;
    private GridView gridViewSecond;
    private GiftListAdapter adapterSecond;
    private View loadingView;
    private View emptyView;
    /**
     * This is true until the first bind. It makes the network request below happen at most once
     * per fragment instance.
     */
    private boolean firstLoad = true;

    private void bindGifts(List<GiftEntity> list) {
        if (this.firstLoad) {
            this.firstLoad = false;
            if (list.isEmpty()) {
                // This runs only on the first bind, and only when it receives an empty list. Later
                // empty binds do not request again.
                AppWallManager.getInstance().getGiftDataSource().loadFromNetwork(true);
            }
        }
        List<GiftEntity> firstGifts = new ArrayList();
        List<GiftEntity> secondGifts = new ArrayList();
        for (GiftEntity giftEntity : list) {
            // Installed games are skipped entirely. For example, an uninstalled game at index 3
            // goes to the first grid, one at index 6 goes to the second, and an installed game at
            // index 2 is dropped.
            if (!giftEntity.isInstalled()) {
                if (giftEntity.getIndex() < 6) {
                    firstGifts.add(giftEntity);
                } else {
                    secondGifts.add(giftEntity);
                }
            }
        }
        this.adapterFirst.setGifts(firstGifts);
        this.adapterSecond.setGifts(secondGifts);
        // The empty state is chosen from the filtered lists, so a list where every game is
        // installed shows as empty.
        this.updateVisibility((firstGifts.isEmpty() && secondGifts.isEmpty()) ? 3 : 1);
    }

    private void loadGifts() {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread and reads the activity from the field.
                final List<GiftEntity> list = GameGiftSource.getInstance().loadGames(FragmentPageGame.this.activity);
                // bindGifts touches adapters and views, so it is posted back to the UI thread. The
                // view may be destroyed before this runs, which is why the flag is checked.
                FragmentPageGame.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!FragmentPageGame.this.isViewDestroyed()) {
                            FragmentPageGame.this.bindGifts(list);
                        }
                    }
                });
            }
        });
    }

    // state: 1 = content, 2 = loading, 3 = empty
    private void updateVisibility(int state) {
        this.gridContentFirst.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // A wrapper shows only in the content state, and only when its adapter has items. 8 and 0
        // are View.GONE and View.VISIBLE.
        this.gridContentSecond.setVisibility((state != 1 || this.adapterFirst.isEmpty()) ? 8 : 0);
        this.gridContentThird.setVisibility((state != 1 || this.adapterSecond.isEmpty()) ? 8 : 0);
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, anim.loading));
        }
    }

    @Override
    public void onLoadStart() {
        if (!isViewDestroyed()) {
            // The loading placeholder appears only when both grids are empty. Games already shown
            // stay visible during a reload.
            this.updateVisibility((this.adapterFirst.isEmpty() && this.adapterSecond.isEmpty()) ? 2 : 1);
        }
    }

    @Override
    public void onLoadEnd() {
        if (!isViewDestroyed()) {
            // When the data source finishes loading, the games are fetched again from
            // GameGiftSource instead of being read from the data source.
            loadGifts();
        }
    }

    @Override
    protected int getLayoutId() {
        // This page uses the same layout as the app page.
        return layout.fragment_gift_app;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.gridContentFirst = view.findViewById(id.gift_grid_content);
        // The field named second holds the first-grid wrapper, and the field named third holds the
        // second-grid wrapper.
        this.gridContentSecond = view.findViewById(id.gift_grid_content_first);
        this.gridContentThird = view.findViewById(id.gift_grid_content_second);
        this.loadingView = view.findViewById(id.gift_loading);
        this.emptyView = view.findViewById(id.gift_empty_view);
        int numColumns = !ScreenUtils.isLandscape(this.activity) ? 3 : 4;
        this.gridViewFirst = this.gridContentFirst.findViewById(id.gift_grid_view_first);
        this.gridViewFirst.setNumColumns(numColumns);
        this.adapterFirst = new GiftListAdapter(this.activity);
        this.gridViewFirst.setAdapter(this.adapterFirst);
        this.gridViewSecond = this.gridContentFirst.findViewById(id.gift_grid_view_second);
        this.gridViewSecond.setNumColumns(numColumns);
        this.adapterSecond = new GiftListAdapter(this.activity);
        this.gridViewSecond.setAdapter(this.adapterSecond);
        // The busy check uses AppWallManager.isLoading, not the data source's own flag.
        if (AppWallManager.getInstance().isLoading()) {
            this.updateVisibility(2);
        } else {
            loadGifts();
        }
        AppWallManager.getInstance().addLoadListener(this);
        AppWallManager.getInstance().addChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeLoadListener(this);
        AppWallManager.getInstance().removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the games asynchronously. The view updates when the background fetch
        // returns.
        loadGifts();
    }
}
