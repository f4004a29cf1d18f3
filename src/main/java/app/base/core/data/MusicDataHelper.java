/*
 * Turns the media scan's music items into MediaEntity rows, sorts them by the chosen sort type and
 * may reverse them, building a new list on each call. Each row's path and duration are also stored
 * as its origin values, and its index letter comes from the title. Only SORT_DURATION and
 * SORT_NAME reorder the rows; any other sort type keeps the scan order.
 */
package app.base.core.data;

import app.media.MediaDataManager;

import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MusicSortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.base.core.manager.MusicSortManager;

/**
 * The device's music (from the media scan) as MediaEntity rows in MusicSortManager's order. The
 * scan lists newest first, which is the date order.
 */
public class MusicDataHelper {
    /**
     * Created eagerly and holds no state, so each getMusicList call builds its own independent
     * list.
     */
    private static final MusicDataHelper instance = new MusicDataHelper();

    public static MusicDataHelper getInstance() {
        return instance;
    }

    public List<MediaEntity> getMusicList() {
        List<MediaEntity> list = new ArrayList<>();
        // The loop runs over a copy of the manager's list, so later changes to that list don't
        // reach this loop.
        for (MediaItem item : new ArrayList<>(MediaDataManager.getInstance().getMusicItemList())) {
            MediaEntity entity = new MediaEntity();
            entity.path = item.path;
            entity.title = item.title;
            entity.size = item.size;
            entity.duration = item.duration;
            // The origin fields start equal to the current path and duration, e.g. a 4000 ms track
            // gets duration 4000 and originDuration 4000.
            entity.originPath = item.path;
            entity.originDuration = item.duration;
            // A null or empty title gives '#'; otherwise the first character is upper-cased, e.g.
            // "hello" gives 'H' and "9 lives" gives '9'.
            char first = item.title == null || item.title.isEmpty() ? '#' : Character.toUpperCase(item.title.charAt(0));
            // Only ASCII A to Z is kept, so '9' or an accented capital becomes '#'.
            entity.pinyinChar = first >= 'A' && first <= 'Z' ? first : '#';
            list.add(entity);
        }
        MusicSortType sortType = MusicSortManager.getInstance().getSortType();
        if (sortType == MusicSortType.SORT_DURATION) {
            Collections.sort(list, new Comparator<MediaEntity>() {
                @Override
                public int compare(MediaEntity a, MediaEntity b) {
                    // Ascending by duration; Long.compare avoids the overflow a subtraction could
                    // cause, and Collections.sort is stable, so equal durations keep scan order.
                    return Long.compare(a.duration, b.duration);
                }
            });
        } else if (sortType == MusicSortType.SORT_NAME) {
            // '#' rows go after Z, as on the side bar.
            Collections.sort(list, new Comparator<MediaEntity>() {
                @Override
                public int compare(MediaEntity a, MediaEntity b) {
                    // '#' is swapped for '~', which sorts after 'Z' in char order, e.g. 'B'
                    // against '#' compares 'B' with '~' and comes first.
                    int c = Character.compare(a.pinyinChar == '#' ? '~' : a.pinyinChar, b.pinyinChar == '#' ? '~' : b.pinyinChar);
                    // Ties on the letter fall back to the title, ignoring case; String.valueOf
                    // turns a null title into the text "null".
                    return c != 0 ? c : String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
                }
            });
        }
        // Reversal runs after sorting, so it flips whichever order was chosen, including the scan
        // order.
        if (MusicSortManager.getInstance().isReverse()) {
            Collections.reverse(list);
        }
        return list;
    }
}
