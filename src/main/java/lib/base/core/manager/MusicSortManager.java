/*
 * Process-wide singleton holding the sort type and reverse flag. Both getters read the preferences
 * lazily on first use, and an earlier setSortType call takes precedence over the stored values.
 */
package lib.base.core.manager;

import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

/**
 * The library's current sort order and direction, starting from the "music_sort" and
 * "music_re_sort" preferences that the music screen saves.
 */
public class MusicSortManager {
    private static final MusicSortManager instance = new MusicSortManager();
    private MusicSortType sortType;
    private boolean reverse;
    private boolean loaded;

    public static MusicSortManager getInstance() {
        return instance;
    }

    public synchronized void setSortType(MusicSortType sortType, boolean reverse) {
        this.sortType = sortType;
        this.reverse = reverse;
        loaded = true;
    }

    public synchronized MusicSortType getSortType() {
        load();
        return sortType;
    }

    public synchronized boolean isReverse() {
        load();
        return reverse;
    }

    private void load() {
        if (!loaded) {
            // Missing keys fall back to sort 0 and no reverse; setSortType sets loaded, so this
            // read happens at most once.
            setSortType(MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0)),
                    SharedPreferencesUtil.getBoolean("music_re_sort", false));
        }
    }
}
