/*
 * Shows the app wall's gifts in two grids, reading them from the local gift database on an I/O
 * thread and switching between list, loading and empty views. onCreate either shows the loading
 * state, when the manager is still fetching and has no gifts, or reads the database at once.
 * Load-end and refresh callbacks from AppWallManager repeat the database read. On the very first
 * read, an empty result triggers a network load instead of the empty view. Listeners added in
 * onCreate are removed in onDestroy.
 */
package com.prisario.appwall.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.app.library.ScreenUtils;
import com.app.library.StatusBarUtil;
import com.lb.library.executor.ThreadPoolHolder;
import com.media.moviestudio.R;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftDataSource;
import com.prisario.appwall.data.GiftDataSource.GiftDataListener;
import com.prisario.appwall.data.GiftDataSource.GiftStateListener;
import com.prisario.appwall.data.loader.AppWallPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends Activity implements GiftDataListener, GiftStateListener {
    private View emptyView;
    private View loadingView;
    private GridView firstGridView;
    private GridView secondGridView;
    private GiftListAdapter firstAdapter;
    private GiftListAdapter secondAdapter;
    private View firstGridContainer;
    private View secondGridContainer;
    private View gridContentView;
    /**
     * Stays true until the first database result arrives; only that first result can trigger a
     * network load.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView leaves every view field unset, so the rest of onCreate
        // must not run.
        if (!AppWallManager.getInstance().isInitialized()) {
            finish();
            return;
        }
        StatusBarUtil.setStatusBarTransparent(this, true);
        setContentView(R.layout.activity_gift);
        initViews();
        GiftDataSource giftDataSource = AppWallManager.getInstance().getGiftDataSource();
        // Shows the loading view only when a fetch is running and the data source holds no gifts
        // yet; otherwise the stored gifts are read right away.
        if (AppWallManager.getInstance().isLoading() && giftDataSource != null && giftDataSource.getGifts().isEmpty()) {
            setViewState(2);
        } else {
            loadGiftsInBackground();
        }
        AppWallManager.getInstance().addLoadListener((GiftDataListener) this);
        AppWallManager.getInstance().addChangeListener((GiftStateListener) this);
        if (null != giftDataSource) {
            // checkUpdate runs after both listeners are registered, so load callbacks it causes
            // can reach this activity.
            giftDataSource.checkUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        AppWallManager.getInstance().removeLoadListener((GiftDataListener) this);
        AppWallManager.getInstance().removeChangeListener((GiftStateListener) this);
        super.onDestroy();
    }

    @Override
    public void onLoadEnd() {
        loadGiftsInBackground();
    }

    @Override
    public void onLoadStart() {
        // During a reload that already has gifts on screen, the list stays visible (state 1); the
        // loading view shows only when both grids are empty.
        setViewState(firstAdapter.isEmpty() && secondAdapter.isEmpty() ? 2 : 1);
    }

    @Override
    public void onRefresh() {
        loadGiftsInBackground();
    }

    // 1: 列表, 2: 加载中, 3: 空
    private void setViewState(int state) {
        // Each view is shown for exactly one state. A grid container also needs a non-empty
        // adapter, so in state 1 with only the second adapter filled, the first section stays
        // hidden.
        gridContentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        firstGridContainer.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        secondGridContainer.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        // The animation is cleared on every call and restarted only when the loading view is
        // visible, so it never keeps running on a hidden view.
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading));
        }
    }

    private void initViews() {
        StatusBarUtil.fixStatusBarHeight(findViewById(R.id.gift_space));
        gridContentView = findViewById(R.id.gift_grid_content);
        firstGridContainer = findViewById(R.id.gift_grid_content_first);
        secondGridContainer = findViewById(R.id.gift_grid_content_second);
        loadingView = findViewById(R.id.gift_loading);
        emptyView = findViewById(R.id.gift_empty_view);
        // Both grids use the same column count, 4 in landscape and 3 otherwise, and it is set only
        // once, here.
        int columnCount = ScreenUtils.isLandscape(this) ? 4 : 3;
        firstGridView = (GridView) gridContentView.findViewById(R.id.gift_grid_view_first);
        firstGridView.setNumColumns(columnCount);
        firstAdapter = new GiftListAdapter(this);
        firstGridView.setAdapter(firstAdapter);
        secondGridView = (GridView) gridContentView.findViewById(R.id.gift_grid_view_second);
        secondGridView.setNumColumns(columnCount);
        secondAdapter = new GiftListAdapter(this);
        secondGridView.setAdapter(secondAdapter);
        findViewById(R.id.gift_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameListActivity.this.finish();
            }
        });
    }

    private void loadGiftsInBackground() {
        // The database read runs on the I/O executor. The result comes back through runOnUiThread
        // because the adapters and views are only touched on the main thread.
        ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String version = AppWallPrefsHelper.getVersion();
                // Passes the application context for the installed and cached checks that
                // loadGifts makes while reading.
                final List<GiftEntity> gifts = GiftDbManager.getInstance().loadGifts(GameListActivity.this.getApplicationContext(), version);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiftList(gifts);
                    }
                });
            }
        });
    }

    private void showGiftList(List<GiftEntity> gifts) {
        // On the first result only, an empty list with a data source present starts a network load
        // and returns, leaving the view state unchanged. The later onLoadEnd reads the database
        // again, with firstLoad now false.
        if (firstLoad) {
            firstLoad = false;
            if (gifts.isEmpty()) {
                GiftDataSource dataSource = AppWallManager.getInstance().getGiftDataSource();
                if (dataSource != null) {
                    dataSource.loadFromNetwork(true);
                    return;
                }
            }
        }
        List<GiftEntity> first = new ArrayList<GiftEntity>();
        List<GiftEntity> second = new ArrayList<GiftEntity>();
        // Installed gifts are skipped, and the split uses the rank that loadGifts assigned: ranks
        // 0 to 5 go to the first grid and the rest to the second. With ranks 0 to 9 and rank 2
        // installed, the first grid gets 0, 1, 3, 4 and 5, and the second gets 6 to 9.
        for (GiftEntity entity : gifts) {
            if (entity.isInstalled()) {
                continue;
            }
            if (entity.getIndex() < 6) {
                first.add(entity);
            } else {
                second.add(entity);
            }
        }
        firstAdapter.setGifts(first);
        secondAdapter.setGifts(second);
        // The empty view shows only when no gifts were read or every gift was filtered out as
        // installed.
        setViewState(first.isEmpty() && second.isEmpty() ? 3 : 1);
    }


}
