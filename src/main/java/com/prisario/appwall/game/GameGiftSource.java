package com.prisario.appwall.game;

import android.content.Context;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.loader.AppWallPrefsHelper;

import java.util.List;

/**
 * The games of the current gift list version, from the games database; call it off the main
 * thread.
 */
public class GameGiftSource {
    private static final GameGiftSource instance = new GameGiftSource();

    public static GameGiftSource getInstance() {
        return instance;
    }

    public List<GiftEntity> loadGames(Context context) {
        return GiftDbManager.getInstance().loadGifts(context, AppWallPrefsHelper.getVersion());
    }
}
