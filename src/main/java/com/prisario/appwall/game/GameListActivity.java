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
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.core.GiftDataSource;
import com.prisario.appwall.core.GiftDataSource.GiftDataListener;
import com.prisario.appwall.core.GiftDataSource.GiftStateListener;
import com.prisario.appwall.core.prefs.AppWallPrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows gifts in two grids: indices below 6 go in the first, the rest in the second. Installed
 * apps are hidden.
 */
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
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppWall.getInstance().isInitialized()) {
            finish();
            return;
        }
        StatusBarUtil.setStatusBarTransparent(this, true);
        setContentView(R.layout.activity_gift);
        initViews();
        GiftDataSource giftDataSource = AppWall.getInstance().getGiftDataSource();
        // While an update runs with no cached gifts, the loading state shows and the data listener
        // reloads when the update ends.
        if (AppWall.getInstance().isUpdating() && giftDataSource != null && giftDataSource.getGiftList().isEmpty()) {
            setViewState(2);
        } else {
            loadGiftsInBackground();
        }
        // Listeners are registered only after the init check, and onDestroy removes them; the
        // early finish path never registers any.
        AppWall.getInstance().addGiftDataListener((GiftDataListener) this);
        AppWall.getInstance().addGiftStateListener((GiftStateListener) this);
        if (null != giftDataSource) {
            giftDataSource.checkUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        AppWall.getInstance().removeGiftDataListener((GiftDataListener) this);
        AppWall.getInstance().removeGiftStateListener((GiftStateListener) this);
        super.onDestroy();
    }

    @Override
    public void onGiftsUpdated() {
        loadGiftsInBackground();
    }

    @Override
    public void onGiftsEmptyChanged() {
        // Shows loading (2) when both adapters are empty, because an update is expected to fill
        // them.
        setViewState(firstAdapter.isEmpty() && secondAdapter.isEmpty() ? 2 : 1);
    }

    @Override
    public void onGiftsReset() {
        loadGiftsInBackground();
    }

    // 1: 列表, 2: 加载中, 3: 空
    private void setViewState(int state) {
        gridContentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        firstGridContainer.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        secondGridContainer.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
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
        ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String version = AppWallPrefsHelper.getVersion();
                // Loads from the database off the main thread, then posts the result back to the
                // UI thread.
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
        // On the first load only, an empty result triggers a forced remote update and keeps the
        // current view, instead of showing the empty state.
        if (firstLoad) {
            firstLoad = false;
            if (gifts.isEmpty()) {
                GiftDataSource dataSource = AppWall.getInstance().getGiftDataSource();
                if (dataSource != null) {
                    dataSource.requestUpdate(true);
                    return;
                }
            }
        }
        List<GiftEntity> first = new ArrayList<GiftEntity>();
        List<GiftEntity> second = new ArrayList<GiftEntity>();
        for (GiftEntity entity : gifts) {
            if (entity.isInstalled()) {
                continue;
            }
            // The index is the row position from loadGifts, so the first six rows by _index land
            // in the top grid.
            if (entity.getIndex() < 6) {
                first.add(entity);
            } else {
                second.add(entity);
            }
        }
        firstAdapter.setGifts(first);
        secondAdapter.setGifts(second);
        setViewState(first.isEmpty() && second.isEmpty() ? 3 : 1);
    }


}
