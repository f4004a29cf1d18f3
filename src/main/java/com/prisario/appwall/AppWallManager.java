/*
 * Holds the app wall's process-wide state: the application context, the start settings, the config
 * read from assets and a gift data source built on first use. init must run first, since until
 * then the data source is null and the listener calls that go through it have nothing to work on.
 * The count observer is attached to the data source when that is built, so views added through
 * addCountListener hear every refresh. openGift marks a gift clicked, saves that in the
 * background, opens its store page and then triggers that refresh.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lb.library.executor.ThreadPoolHolder;
import com.prisario.appwall.data.GiftDataSource;
import com.prisario.appwall.database.GiftClickedUpdater;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.observer.GiftCountObserver;
import com.prisario.appwall.util.AppStoreOpener;

/**
 * Entry point of the app wall. An enabled wall loads its gifts at init and shows their count; a
 * disabled one loads nothing until one of its screens asks for the gifts, shows no count and
 * does not open from the app-wall views.
 */
public class AppWallManager {
    private static final AppWallManager instance = new AppWallManager();
    private Context context;
    private AppWallSetting setting = new AppWallSetting();
    private AppWallConfig config = AppWallConfig.createDefault();
    private GiftDataSource dataSource;
    private final GiftCountObserver countObserver = new GiftCountObserver();

    public static AppWallManager getInstance() {
        return instance;
    }

    public void init(Context context, AppWallSetting setting) {
        // Keeps the application context so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        this.setting = setting;
        // Falls back to the config held now, the built-in default on the first init, when the
        // asset is missing or cannot be read.
        this.config = AppStoreOpener.loadConfig(this.context, "pop.properties", config);
        if (setting.isEnabled()) {
            getGiftDataSource();
        }
    }

    public boolean isInitialized() {
        return context != null;
    }

    public AppWallConfig getConfig() {
        return config;
    }

    /**
     * The gift list, started on first use: local gifts first, then the server when due. Null
     * before init.
     */
    public GiftDataSource getGiftDataSource() {
        // Built at most once and only after init; later calls return the same source.
        if (dataSource == null && context != null) {
            dataSource = new GiftDataSource(context);
            dataSource.setCheckInterval(setting.getUpdateInterval());
            dataSource.setSubCheckInterval(setting.getUpdateSubInterval());
            // Registering the observer here means count listeners added at any time hear the
            // source's refreshes.
            dataSource.addRefreshListener(countObserver);
            dataSource.start();
        }
        return dataSource;
    }

    public boolean isLoading() {
        return dataSource != null && dataSource.isLoading();
    }

    public int getGiftCount() {
        // Zero while the wall is off or before the source has been built.
        return setting.isEnabled() && dataSource != null ? dataSource.countInstalled() : 0;
    }

    public void addCountListener(GiftCountObserver.OnGiftCountChangedListener listener) {
        countObserver.addListener(listener);
    }

    public void removeCountListener(GiftCountObserver.OnGiftCountChangedListener listener) {
        countObserver.removeListener(listener);
    }

    public void addLoadListener(GiftDataSource.GiftDataListener listener) {
        // Needs init first, because getGiftDataSource returns null before it; the same holds for
        // the three methods below.
        getGiftDataSource().addChangeListener(listener);
    }

    public void removeLoadListener(GiftDataSource.GiftDataListener listener) {
        getGiftDataSource().removeChangeListener(listener);
    }

    public void addChangeListener(GiftDataSource.GiftStateListener listener) {
        getGiftDataSource().addRefreshListener(listener);
    }

    public void removeChangeListener(GiftDataSource.GiftStateListener listener) {
        getGiftDataSource().removeRefreshListener(listener);
    }

    public void showAppWall(Context context) {
        if (setting.isEnabled()) {
            Intent intent = new Intent(context, GiftActivity.class);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Records the click in the gift database and opens the gift's store page.
     */
    public void openGift(final GiftEntity gift) {
        // Set in memory before the background write so the refresh below already sees the gift as
        // clicked.
        gift.setClicked(true);
        ThreadPoolHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDBManager.getInstance().updateGift(gift, new GiftClickedUpdater());
            }
        });
        // The stored context is the application context, so open adds FLAG_ACTIVITY_NEW_TASK.
        AppStoreOpener.open(context, gift.getUrl());
        if (dataSource != null) {
            dataSource.notifyRefresh();
        }
    }
}
