/*
 * Runs as an AsyncTask that reads images, videos and audio from MediaStore on a background thread
 * and gathers them into lists held by this instance. onPreExecute reports the start,
 * doInBackground first scans the app's output folder and then runs one loader for each requested
 * media type, and onPostExecute reports the end on the main thread. Images and videos are grouped
 * twice: by day into a dates list plus a map, and by parent folder into the shared albums list,
 * where each album keeps its own day list and map. The lists are only ever added to, and the
 * getters return them directly, so callers should read them after onLoadFinished.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.common.utils.MediaFileUtils;
import com.prisario.mediasdk.common.utils.MediaLog;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.MediaPathUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MediaLoader extends AsyncTask<Void, Void, Void> {
    /**
     * loadImages reads columns by position, so the order here fixes those indices: 0 id, 1 path, 2
     * size, 3 display name, 4 MIME type, 5 title, 6 bucket id, 7 bucket name, 8–10 dates, 11–12
     * size in pixels, 13 orientation. Reordering this array breaks that mapping.
     */
    public static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,

    };

    /**
     * loadAudios reads these by position: 0 path, 1 size, 2 duration, 3 id, 4 album id, 5 MIME
     * type, 6 title, 7 IS_MUSIC.
     */
    public static final String[] AUDIO_PROJECTION = new String[]{
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.IS_MUSIC

    };

    /**
     * loadVideos uses the same indices as the image projection up to 12, with duration at 3 in
     * place of display name; it has no orientation column.
     */
    public static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
    };

    static {
        Uri.parse("content://media/external/audio/albumart");
    }

    private LoadListener loadListener;
    private ArrayList<MediaSet> albums = new ArrayList<>();
    private ArrayList<MediaItem> imageItems = new ArrayList<>();
    private ArrayList<MediaItem> videoItems = new ArrayList<>();
    private List<MediaItem> fileItems = new ArrayList<>();

    private ArrayList<String> imageDates = new ArrayList<>();
    private ArrayList<String> videoDates = new ArrayList<>();

    private HashMap<String, ArrayList<MediaItem>> imageDateMap = new HashMap<>();
    private HashMap<String, ArrayList<MediaItem>> videoDateMap = new HashMap<>();

    private ArrayList<MediaItem> audioItems = new ArrayList<>();

    private Context context;
    /**
     * Default set of media types used when the constructor gets none; its order is the order in
     * which doInBackground runs the loaders.
     */
    MediaType[] mediaTypes = new MediaType[]{MediaType.VIDEO, MediaType.PHOTO, MediaType.AUDIO};


    public MediaLoader(Context context, MediaType... mediaTypes) {
        new ArrayList<>();
        this.context = context;
        // A null or empty varargs array keeps the default list.
        if (!EmptyUtils.isEmpty(mediaTypes)) {
            this.mediaTypes = mediaTypes;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogUtils.debug("doInBackground-path", "exrpath ==" + Environment.getExternalStorageDirectory().getAbsolutePath()
                + ", getRootDirectory " + Environment.getRootDirectory().getPath());

        // The output folder is scanned on every run, whatever media types were requested.
        loadFiles();

        // Each entry triggers its loader, so a type listed twice runs its query twice against the
        // same lists.
        for (MediaType mediaType : mediaTypes) {
            if (mediaType == MediaType.VIDEO) {
                loadVideos();
            }
            if (mediaType == MediaType.PHOTO) {
                loadImages();
            }
            if (mediaType == MediaType.AUDIO) {
                loadAudios();
            }
        }
        return null;
    }

    /**
     * Returns the live list, filled during doInBackground; it is complete only after
     * onLoadFinished.
     */
    public ArrayList<MediaItem> getAudioItems() {
        return audioItems;
    }

    /**
     * The listener must be set before execute(), or the start and finish callbacks are missed.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;

    }

    public interface LoadListener {
        void onLoadStarted();

        void onLoadFinished();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground returns, so the listener can read the
        // getters here.
        super.onPostExecute(aVoid);
        LogUtils.debug("onPostExecute", "onPostExecute");
        if (loadListener != null) {
            loadListener.onLoadFinished();
        }
    }

    public ArrayList<String> getImageDates() {
        return imageDates;
    }

    public HashMap<String, ArrayList<MediaItem>> getImageDateMap() {
        return imageDateMap;
    }

    public ArrayList<MediaItem> getImageItems() {
        return imageItems;
    }

    public ArrayList<MediaSet> getAlbums() {
        return albums;
    }

    public ArrayList<String> getVideoDates() {
        return videoDates;
    }

    public HashMap<String, ArrayList<MediaItem>> getVideoDateMap() {
        return videoDateMap;
    }

    public ArrayList<MediaItem> getVideoItems() {
        return videoItems;
    }


    public ArrayList<MediaItem> loadImages() {
        Cursor imageCursor = null;
        try {
            // Rows come newest-added first, so days enter imageDates in that order, and each day's
            // list and each album's list are also ordered newest first.
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " desc ");

            // A null cursor makes this line throw; the catch below logs the error and the method
            // returns whatever imageItems already holds.
            MediaLog.debug("imageCursor", "imageCursor==" + imageCursor.getCount() + ", position=" + imageCursor.getPosition());

            while (imageCursor.moveToNext()) {

                MediaLog.debug("imageCursor", "imageCursor==" + imageCursor.getCount() + ", position=" + imageCursor.getPosition());


                MediaItem item = new MediaItem();
                MediaSet set = new MediaSet();

                item.path = imageCursor.getString(1);
                LogUtils.debug("media-path", "path===" + item.path);

                // GIF paths are skipped before any other column is read.
                if (MediaPathUtils.isGif(item.path)){
                    LogUtils.debug("media-path-gif", "path===" + item.path);
                    continue;
                }

                item.id = imageCursor.getInt(0);
                // A null size is stored as "0", so later code always sees a string.
                item.size = imageCursor.getString(2) == null ? "0" : imageCursor.getString(2);
                item.subscribeText = imageCursor.getString(3);
                item.mimeType = imageCursor.getString(4);
                // Images get a fixed duration of 2000 and type 1; videos use type 2 and audio type
                // 3.
                item.duration = 2000;
                item.type = 1;
                item.title = imageCursor.getString(5);
                item.dateTaken = imageCursor.getLong(8);
                item.date_add = imageCursor.getLong(9);
                item.date_modify = imageCursor.getLong(10);
                // Width and height are parsed from strings, with null treated as 0; a non-numeric
                // value throws, and the outer catch then ends the whole loop, not just this row.
                item.width = Integer.valueOf(imageCursor.getString(11) == null ? "0" : imageCursor.getString(11));
                item.height = Integer.valueOf(imageCursor.getString(12) == null ? "0" : imageCursor.getString(12));
                item.rotation = imageCursor.getInt(13);

                // day used to group the items
                String time = TimeUtils.format(item.date_add * 1000, "yyyy-MM-dd");
                // DATE_ADDED is in seconds, hence the *1000 above; the fallback scales
                // DATE_MODIFIED, also in seconds, the same way.
                if (time == null || time.equals("")) {
                    time = TimeUtils.format(item.date_modify * 1000, "yyyy-MM-dd");
                }

                // Bucket id and name come from the row; the folder path is filled in below once
                // the file is known to exist.
                set.bucketId = imageCursor.getInt(6);
                set.name = imageCursor.getString(7);

                // These lookups run before the existence check, but a missing file skips the row
                // before either list changes.
                int index = imageItems.indexOf(item);
                int set_index = albums.indexOf(set);
                File file = new File(item.path);
                if (!file.exists()) {
                    continue;
                }
                // The parent folder's absolute path is the key that the album loop below matches
                // on.
                set.path = file.getParentFile().getAbsolutePath();

                // An item is added only if no equal item is already in the list.
                if (index < 0) {
                    imageItems.add(item);
                }

                // A folder not yet known gets a new album entry; a known one has its count raised
                // by one.
                if (set_index < 0) {
                    albums.add(set);
                } else {
                    MediaSet set1 = albums.get(set_index);
                    set1.count = set1.count + 1;
                }

                // The first item of a day creates that day's list, and later items append to it.
                // For example, two photos added on the same day give one entry in imageDates and a
                // map list of size 2.
                if (imageDates.indexOf(time) < 0) {
                    imageDates.add(time);
                    ArrayList<MediaItem> itemArrayList = new ArrayList<>();
                    itemArrayList.add(item);
                    imageDateMap.put(time, itemArrayList);
                } else {
                    ArrayList<MediaItem> itemArrayList = imageDateMap.get(time);
                    if (itemArrayList != null) {
                        itemArrayList.add(item);
                    }
                }

                // Matches on folder path rather than on set_index, so every album entry whose path
                // equals this folder receives the item, including a set appended just above.
                for (int i = 0; i < albums.size(); i++) {

                    if (set.path.equals(albums.get(i).path)) {

                        if (albums.get(i).getMediaItems() == null) {
                            ArrayList<MediaItem> mediaItems = new ArrayList<>();
                            albums.get(i).setMediaItems(mediaItems);
                        }
                        albums.get(i).getMediaItems().add(item);

                        MediaSet mediaSet = albums.get(i);

                        // The per-album day list and day map are created lazily on the first item
                        // for that folder.
                        if (mediaSet.childDates == null) {
                            mediaSet.childDates = (new ArrayList<>());
                        }
                        if (!mediaSet.childDates.contains(time)) {
                            mediaSet.childDates.add(time);
                        }
                        if (mediaSet.mSpliteList == null) {
                            mediaSet.mSpliteList = (new HashMap<>());
                        }
                        ArrayList<MediaItem> itemArrayList = mediaSet.mSpliteList.get(time);
                        if (itemArrayList == null) {
                            ArrayList<MediaItem> items = new ArrayList<>();
                            items.add(item);
                            mediaSet.mSpliteList.put(time, items);
                        } else {
                            itemArrayList.add(item);
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Any exception ends the whole scan; items added before it stay in the lists.
            LogUtils.error(this, "error ---eror");
        } finally {
            // Closed in finally so the cursor is released on success and on failure alike.
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return imageItems;
    }


    public ArrayList<MediaItem> loadVideos() {
        Cursor videoCursor = null;
        try {
            // Sorted newest-added first, like the image query, so day order and per-album order
            // follow DATE_ADDED descending.
            videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");

            MediaLog.debug("videoCursor", "videoCursor==" + videoCursor.getCount() + ", position=" + videoCursor.getPosition());

            while (videoCursor.moveToNext()) {
                MediaItem item = new MediaItem();
                MediaSet set = new MediaSet();

                item.id = videoCursor.getInt(0);
                item.path = videoCursor.getString(1);
                item.size = videoCursor.getString(2);
                item.duration = videoCursor.getLong(3);
                item.mimeType = videoCursor.getString(4);
                item.type = 2;
                item.title = videoCursor.getString(5);
                item.dateTaken = videoCursor.getLong(8);
                item.date_add = videoCursor.getLong(9);
                item.date_modify = videoCursor.getLong(10);
                item.date_modify = videoCursor.getLong(10);
                item.date_modify = videoCursor.getLong(10);
                item.width = videoCursor.getInt(11);
                item.height = videoCursor.getInt(12);

                // day used to group the items
                String time = TimeUtils.format(item.date_add * 1000, "yyyy-MM-dd");
                if (time == null || time.equals("")) {
                    time = TimeUtils.format(item.date_modify * 1000, "yyyy-MM-dd");
                }

                set.bucketId = videoCursor.getInt(6);
                set.name = videoCursor.getString(7);
                // Rows with no path, or with a path that has no parent, are dropped before any
                // File is used.
                if (item.path == null || new File(item.path).getParentFile() == null) {
                    continue;
                }
                File file = new File(item.path);

                LogUtils.debug("ContentDataLoadTask", "path===" + file.getAbsolutePath() + ", parentFile.path-----" + file.getParentFile().getAbsolutePath());

                // getParentFile() runs before the existence check; rows without a path or a
                // parent were skipped above.
                set.path = file.getParentFile().getAbsolutePath();
                if (!file.exists()) {
                    continue;
                }
                // A negative duration drops the row.
                if (item.duration < 0) {
                    continue;
                }
                // Files the codec helper rejects are left out of every list.
                if (MediaCodecHelper.isUnsupportedVideo(item.path)) {
                    continue;
                }

                // A missing or zero size does not drop the row by itself; the file is kept only if
                // MediaFileUtils.isValid accepts it.
                if (item.size == null || item.size.equals("0")) {
                    MediaLog.warn("test", item.toString());
                    if (!MediaFileUtils.isValid(item.path)) {
                        continue;
                    }
                }

                int index = videoItems.indexOf(item);
                int set_index = albums.indexOf(set);

                if (index < 0) {
                    videoItems.add(item);
                }

                // Same album rule as for images: a new entry for an unknown folder, otherwise its
                // count goes up by one.
                if (set_index < 0) {
                    albums.add(set);
                } else {
                    MediaSet set1 = albums.get(set_index);
                    set1.count = set1.count + 1;
                }

                // Same day grouping as for images, but kept in separate video lists and map.
                if (videoDates.indexOf(time) < 0) {
                    videoDates.add(time);
                    ArrayList<MediaItem> itemArrayList = new ArrayList<>();
                    itemArrayList.add(item);
                    videoDateMap.put(time, itemArrayList);
                } else {
                    ArrayList<MediaItem> itemArrayList = videoDateMap.get(time);
                    if (itemArrayList != null) {
                        itemArrayList.add(item);
                    }
                }

                // albums is shared with loadImages, so when images ran first, a folder that
                // already has an image entry is matched here too, and its item list, day list and
                // day map then mix photos and videos.
                for (int i = 0; i < albums.size(); i++) {
                    if (set.path.equals(albums.get(i).path)) {

                        ArrayList<MediaItem> mediaItems;
                        if (albums.get(i).getMediaItems() == null) {
                            mediaItems = new ArrayList<>();
                            albums.get(i).setMediaItems(mediaItems);
                            mediaItems = albums.get(i).getMediaItems();
                        } else {
                            mediaItems = albums.get(i).getMediaItems();
                        }
                        mediaItems.add(item);

                        MediaSet mediaSet = albums.get(i);
                        if (mediaSet.childDates == null) {
                            mediaSet.childDates = (new ArrayList<>());
                        }
                        if (!mediaSet.childDates.contains(time)) {
                            mediaSet.childDates.add(time);
                        }
                        if (mediaSet.mSpliteList == null) {
                            mediaSet.mSpliteList = (new HashMap<>());
                        }
                        ArrayList<MediaItem> itemArrayList = mediaSet.mSpliteList.get(time);
                        if (itemArrayList == null) {
                            ArrayList<MediaItem> items = new ArrayList<>();
                            items.add(item);
                            mediaSet.mSpliteList.put(time, items);
                        } else {
                            itemArrayList.add(item);
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Logs and prints the stack trace; as with images, the items gathered so far are kept.
            LogUtils.error(this, "Error---Media Error");
            e.printStackTrace();
        } finally {
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        return videoItems;
    }


    /**
     * Audio is collected into one flat list, with no grouping by day or album.
     */
    public ArrayList<MediaItem> loadAudios() {
        Cursor audioCursor = null;
        try {
            audioCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION, null, null, MediaStore.Audio.Media.DATE_ADDED + " desc");

            while (audioCursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.path = audioCursor.getString(0);
                item.size = audioCursor.getString(1);
                item.duration = audioCursor.getLong(2);
                item.id = audioCursor.getInt(3);
                item.bucket_id = audioCursor.getInt(4);
                item.mimeType = audioCursor.getString(5);
                item.title = audioCursor.getString(6);
                item.isMusic = audioCursor.getInt(7);
                item.type = 3;

                File audiofile = new File(item.path);
                // Rows whose file is missing, whose size is null or "0", whose duration is 0, or
                // which the codec helper rejects are skipped.
                if (!audiofile.exists()) {
                    continue;
                }

                if (item.size == null || item.size.equals("0")) {
                    continue;
                }

                if (item.duration == 0) {
                    continue;
                }
                if (MediaCodecHelper.isUnsupportedAudio(item.path)) {
                    continue;
                }

                // Only rows flagged as music (IS_MUSIC = 1) are kept; other audio that passed the
                // checks is dropped.
                if (item.isMusic == 1) {
                    audioItems.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.error(this, "Error---Media Error");
        } finally {
            if (audioCursor != null) {
                audioCursor.close();
            }
        }
        return audioItems;
    }

    public List<MediaItem> loadFiles() {
        // Items come from FileUtils scanning PathConfig.outputDir and are appended, so repeated
        // calls add to what earlier calls found.
        fileItems.addAll(FileUtils.getMediaItems(new File(PathConfig.outputDir)));
        // Sorts the whole list, earlier entries included, by date_modify with the newest first;
        // for example, values 100 and 200 end up as 200, then 100. Equal values compare as 0.
        Collections.sort(fileItems, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem o1, MediaItem o2) {
                if (o1.date_modify > o2.date_modify)
                    return -1;

                else if (o1.date_modify < o2.date_modify)
                    return 1;
                else
                    return 0;
            }
        });
        return fileItems;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so onLoadStarted fires before any query
        // runs.
        super.onPreExecute();
        if (loadListener != null) {
            loadListener.onLoadStarted();
        }
    }
}
