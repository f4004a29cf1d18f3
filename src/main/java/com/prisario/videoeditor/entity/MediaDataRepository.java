/*
 * Process-wide singleton that holds the project being edited in memory. It keeps two parallel
 * lists of gallery items and timeline clips, plus doodles, music, a theme and a screenshot. Most
 * mutators synchronize on the instance, but the plain getters hand out the live lists. Every new
 * clip, doodle and music item is stamped with the id of the current project, which
 * getCurrentProject creates on first use. local2Current empties everything and rebuilds it from
 * greenDAO rows in seq and priority order, and current2Local rewrites all of the project's child
 * rows in one transaction before refreshing the project's cached relations.
 */
package com.prisario.videoeditor.entity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.prisario.mediasdk.module.entity.AudioDuration;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaMatrix;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.mediacodec.FfmpegTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.FilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.localRepository.AudioDurationData;
import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.DaoSession;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.media.util.PathConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The project being edited: the gallery items picked for it ("origin", shown by the clip lists)
 * and the timeline built from them ("operate", position for position), its doodles, music and
 * theme. local2Current loads a saved project and current2Local saves it with all its child rows.
 */
public class MediaDataRepository {

    /** Length of a photo clip when the gallery gives none, as for a blank clip. */
    private static final long PHOTO_DURATION = 2000;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static MediaDataRepository instance;

    /**
     * Index i is meant to describe the same source as dataOperate index i; removeBoth, swapBoth
     * and copyMediaItem change both lists, while remove and swapOperate touch only the timeline.
     */
    private final ArrayList<MediaItem> dataOrigin = new ArrayList<>();
    /**
     * The first clip decides the preview ratio and the saved cover, and getTotalDuration sums
     * these durations.
     */
    private final ArrayList<com.prisario.mediasdk.module.entity.MediaItem> dataOperate = new ArrayList<>();
    private final List<DoodleItem> doodleList = new ArrayList<>();
    private final List<AudioMediaItem> audioList = new ArrayList<>();
    /**
     * Null means no project yet; getCurrentProject creates one, and clearData sets this back to
     * null.
     */
    private Project currentProject;
    private SlideshowEntity currentSlideShow;
    /**
     * clearData leaves this alone; only onDestory drops it.
     */
    private Bitmap mScreenShotBitmap;

    /**
     * Static synchronized locks on the class, so two threads cannot each create an instance.
     */
    public static synchronized MediaDataRepository getInstance() {
        if (instance == null) {
            instance = new MediaDataRepository();
        }
        return instance;
    }

    private static DaoSession getDaoSession() {
        return MyApplication.getInstance().getDaoSession();
    }

    /** The DAOs of the rows that belong to a project (column PROJECT_ID). */
    private static List<AbstractDao<?, ?>> getChildDaos(DaoSession session) {
        // current2Local deletes rows from these tables before saving, and clearHistoryCrashData
        // purges orphans from them, so a child table left off this list is never cleared before a
        // save and never purged.
        return Arrays.<AbstractDao<?, ?>>asList(session.getMediaItemDataDao(), session.getMediaMatrixDataDao(),
                session.getDurationIntervalDataDao(), session.getDoodleItemDataDao(),
                session.getAudioMediaItemDataDao(), session.getAudioDurationDataDao());
    }

    // ---- gallery ("origin") ----

    public ArrayList<MediaItem> getDataOrigin() {
        // The live list; changes made through it bypass the lock.
        return dataOrigin;
    }

    public synchronized ArrayList<MediaItem> getDataOriginCopy() {
        // Each element goes through clone(), so the copy holds whatever each clone returns rather
        // than the repository's own element references.
        ArrayList<MediaItem> copy = new ArrayList<>();
        for (MediaItem item : dataOrigin) {
            copy.add((MediaItem) item.clone());
        }
        return copy;
    }

    public synchronized void setData(ArrayList<MediaItem> items) {
        // Passing the live list itself would clear it before addAll and leave it empty; the
        // identity check skips that case.
        if (items != dataOrigin) {
            dataOrigin.clear();
            dataOrigin.addAll(items);
        }
    }

    public synchronized void addDataOriginItem(MediaItem item) {
        dataOrigin.add(item);
    }

    // ---- timeline ("operate") ----

    public List<com.prisario.mediasdk.module.entity.MediaItem> getDataOperate() {
        return dataOperate;
    }

    public synchronized ArrayList<com.prisario.mediasdk.module.entity.MediaItem> getDataOperateCopy() {
        ArrayList<com.prisario.mediasdk.module.entity.MediaItem> copy = new ArrayList<>();
        for (com.prisario.mediasdk.module.entity.MediaItem item : dataOperate) {
            copy.add((com.prisario.mediasdk.module.entity.MediaItem) item.clone());
        }
        return copy;
    }

    public synchronized void overideData(ArrayList<com.prisario.mediasdk.module.entity.MediaItem> items) {
        // Same identity guard as setData: clearing the list and then adding it to itself would
        // empty it.
        if (items != dataOperate) {
            dataOperate.clear();
            dataOperate.addAll(items);
        }
    }

    /**
     * Adds a gallery item to the timeline as a clip; extractAudio starts extracting a video's
     * sound for the editor, addOrigin also appends the gallery item.
     */
    public synchronized void addMediaItem(MediaItem item, boolean extractAudio, boolean addOrigin) {
        // Only TYPE_VIDEO becomes a VideoMediaItem; every other gallery type is made a PHOTO clip.
        com.prisario.mediasdk.module.entity.MediaItem clip = item.type == MediaItem.TYPE_VIDEO
                ? new VideoMediaItem() : new com.prisario.mediasdk.module.entity.MediaItem();
        if (item.type != MediaItem.TYPE_VIDEO) {
            clip.setMediaType(MediaType.PHOTO);
        }
        clip.setProjectId(getProjectID());
        clip.setTitle(item.title);
        clip.setPath(item.path);
        clip.setWidth(item.width);
        clip.setHeight(item.height);
        clip.setRotation(item.rotation);
        // Long.parseLong throws NumberFormatException on null as well as on non-numeric text, so
        // both cases store size 0.
        try {
            clip.setSize(Long.parseLong(item.size));
        } catch (NumberFormatException e) {
            clip.setSize(0);
        }
        // Videos take the gallery length as both their original and their current duration. Photos
        // take the gallery length when it is positive and 2000 otherwise, e.g. 0 gives 2000 and
        // 3500 stays 3500.
        if (item.type == MediaItem.TYPE_VIDEO) {
            clip.setVideoOriginDuration(item.duration);
            clip.setDuration(item.duration);
        } else {
            clip.setDuration(item.duration > 0 ? item.duration : PHOTO_DURATION);
        }
        // Extraction runs before the clip joins the list, so the extract path and task id are
        // already set on it.
        if (extractAudio && clip instanceof VideoMediaItem) {
            extractAudio((VideoMediaItem) clip);
        }
        // When both lists start out aligned, appending to each keeps the clip and its gallery item
        // at the same index.
        dataOperate.add(clip);
        if (addOrigin) {
            dataOrigin.add(item);
        }
    }

    /** The sound is written to extracAudioPath by an EXTRACT_AUDIO task (output base + "_studio"). */
    private void extractAudio(VideoMediaItem video) {
        String base = PathConfig.getExtractAudioPath(getProjectID(), String.valueOf(video.getTitle()));
        // The clip's recorded sound path is set before the task is queued;
        // checkDeleteVideoIsExtracting later tests whether that file exists.
        video.setExtracAudioPath(base + "_studio");
        FfmpegTask task = new FfmpegTask(new String[]{video.getPath(), base, base}, FfmpegTaskType.EXTRACT_AUDIO);
        // Keeps the queued task's id on the clip.
        video.setExtractTaskId(task.getTaskId());
        FfmpegTaskManager.getInstance().addTask(task);
    }

    /**
     * Videos of the given timeline whose extracted sound is missing (the extraction was lost with
     * a deleted clip's task) are extracted again, so the list can be put back.
     */
    public void checkDeleteVideoIsExtracting(ArrayList<com.prisario.mediasdk.module.entity.MediaItem> items) {
        // Videos with a null extract path are skipped; those with a path whose file is gone get a
        // new task, and their path and task id are overwritten. This method does not take the
        // lock.
        for (com.prisario.mediasdk.module.entity.MediaItem item : items) {
            if (item instanceof VideoMediaItem && ((VideoMediaItem) item).getExtracAudioPath() != null
                    && !new File(((VideoMediaItem) item).getExtracAudioPath()).exists()) {
                extractAudio((VideoMediaItem) item);
            }
        }
    }

    /** Copies the clip (and its gallery item) in after itself; null for a bad position. */
    public synchronized com.prisario.mediasdk.module.entity.MediaItem copyMediaItem(int position) {
        // Out-of-range positions, including any position on an empty timeline, return null and
        // change nothing.
        if (position < 0 || position >= dataOperate.size()) {
            return null;
        }
        com.prisario.mediasdk.module.entity.MediaItem copy = (com.prisario.mediasdk.module.entity.MediaItem) dataOperate.get(position).clone();
        // current2Local saves matrix, cut interval and volume rows under the mediaId, and
        // local2Current loads volume rows by it, so a copy that kept the source's id would share
        // or mix those rows.
        copy.setMediaId(UUID.randomUUID().toString());
        // Copying position 2 of [A,B,C,D] gives [A,B,C,C',D].
        dataOperate.add(position + 1, copy);
        // The gallery item is copied only if one exists at that position; otherwise only the
        // timeline grows.
        if (position < dataOrigin.size()) {
            dataOrigin.add(position + 1, (MediaItem) dataOrigin.get(position).clone());
        }
        return copy;
    }

    /** Removes a timeline clip. */
    public synchronized void remove(int position) {
        // Out-of-range positions are ignored without error.
        if (position >= 0 && position < dataOperate.size()) {
            dataOperate.remove(position);
        }
    }

    public synchronized void removeBoth(int position) {
        remove(position);
        // Bounds are checked against the gallery list on its own, so a shorter gallery list is
        // tolerated.
        if (position >= 0 && position < dataOrigin.size()) {
            dataOrigin.remove(position);
        }
    }

    /** Moves the item at from to to, as the lists' drag adapters do step by step. */
    public <T> void swap(List<T> items, int from, int to) {
        // Despite the name, this moves one item rather than exchanging two: from=1, to=3 on
        // [A,B,C,D] removes B to get [A,C,D], then inserts it at 3 to get [A,C,D,B]. Indices out
        // of range throw IndexOutOfBoundsException, and the callers that hold the lock are
        // swapOperate and swapBoth.
        items.add(to, items.remove(from));
    }

    public synchronized void swapOperate(int from, int to) {
        swap(dataOperate, from, to);
    }

    public synchronized void swapBoth(int from, int to) {
        swap(dataOperate, from, to);
        // Both lists are moved with the same indices, which keeps them aligned.
        swap(dataOrigin, from, to);
    }

    /** A trim of the clip gives its gallery item the new length. */
    public void updateOriginTrimVideo(com.prisario.mediasdk.module.entity.MediaItem clip, MediaItem origin) {
        // Only tempDuration is copied; the gallery item's other fields are left as they were.
        origin.tempDuration = clip.getTempDuration();
    }

    public boolean checkExistVideo() {
        // Returns on the first VIDEO clip; an empty timeline gives false.
        for (com.prisario.mediasdk.module.entity.MediaItem item : dataOperate) {
            if (item.getMediaType() == MediaType.VIDEO) {
                return true;
            }
        }
        return false;
    }

    /** Whether the clips keep their own sound (the music screens' "remove_video_sound" switch). */
    public boolean checkNotSilenceVoice() {
        // The preference key is per project and defaults to false, so a project whose switch was
        // never set keeps its sound. getProjectID creates a project if there is none.
        return !SharedPreferencesUtil.getBoolean2("remove_video_sound" + getProjectID(), false);
    }

    // ---- doodles ----

    public List<DoodleItem> getAllDoodle() {
        return doodleList;
    }

    public List<DoodleItem> getDoodleList() {
        return doodleList;
    }

    /**
     * Each call builds a new filtered list: changing that list does not touch doodleList, but the
     * items in it are the same objects.
     */
    public List<DoodleItem> getDoodleTypeList() {
        return getDoodles(WaterMarkType.DOODLE);
    }

    public List<DoodleItem> getDoodlePicture() {
        return getDoodles(WaterMarkType.PICTURE);
    }

    public List<DoodleItem> getDoodleCharacter() {
        return getDoodles(WaterMarkType.CHARACTER);
    }

    private synchronized List<DoodleItem> getDoodles(WaterMarkType type) {
        List<DoodleItem> doodles = new ArrayList<>();
        for (DoodleItem item : doodleList) {
            if (item.getWaterMarkType() == type) {
                doodles.add(item);
            }
        }
        return doodles;
    }

    public synchronized void addDoodleItem(DoodleItem item) {
        // The project id is set even when the item is already present; contains compares with
        // equals, so an equal doodle is not added twice.
        item.setProjectId(getProjectID());
        if (!doodleList.contains(item)) {
            doodleList.add(item);
        }
    }

    public synchronized void removeDoodle(DoodleItem item) {
        // Removes the first equal entry only.
        doodleList.remove(item);
    }

    // ---- music ----

    public List<AudioMediaItem> getAudioList() {
        return audioList;
    }

    public synchronized List<AudioMediaItem> getAudioListCopy() {
        // Each item is cloned, so the returned list holds clone results rather than the live
        // items.
        List<AudioMediaItem> copy = new ArrayList<>();
        for (AudioMediaItem item : audioList) {
            copy.add(item.clone());
        }
        return copy;
    }

    public synchronized void setMultiAudio(List<AudioMediaItem> items) {
        if (items != audioList) {
            audioList.clear();
            audioList.addAll(items);
        }
    }

    /** Makes the music screens' clips (volume 0..100) the project's music and returns it. */
    public synchronized List<AudioMediaItem> audioExchange(List<CutMusicItem> items) {
        List<AudioMediaItem> audios = new ArrayList<>();
        for (CutMusicItem cut : items) {
            AudioMediaItem audio = new AudioMediaItem();
            audio.setProjectId(getProjectID());
            audio.setTitle(cut.getTitle());
            audio.setPath(cut.getPath());
            // Without origin, cut end or interval: the clip's own file, whole, over the project, as getThemeAudio gives.
            audio.setOriginPath(cut.getOriginPath() != null ? cut.getOriginPath() : cut.getPath());
            audio.setSize(cut.getSize());
            audio.setDuration(cut.getDuration());
            audio.setOriginDuration(cut.getOriginDuration());
            audio.setCutStart(cut.getCutStart());
            // A cutEnd of 0 means no cut end was set, so the clip runs to its duration, e.g.
            // cutEnd 0 with duration 30000 gives 30000.
            audio.setCutEnd(cut.getCutEnd() != 0 ? cut.getCutEnd() : cut.getDuration());
            // Scales 0..100 down to 0..1, e.g. 80 becomes 0.8f.
            audio.setVolume(cut.getVolume() / 100f);
            // The fallback spans 0 up to the total timeline length narrowed to int; three clips of
            // 5000 ms each give 0..15000.
            audio.setDurationInterval(cut.getDurationInterval() != null ? cut.getDurationInterval().clone()
                    : new DurationInterval(0, (int) getTotalDuration()));
            audios.add(audio);
        }
        // The project's music is replaced as a whole, and the caller gets back the live audioList
        // rather than the local list.
        setMultiAudio(audios);
        return audioList;
    }

    // ---- theme ----

    public SlideshowEntity getCurrentSlideShow() {
        return currentSlideShow;
    }

    public void setCurrentSlideEntity(SlideshowEntity slideshow) {
        currentSlideShow = slideshow;
    }

    public boolean checkIsTheme() {
        return currentSlideShow != null;
    }

    /** The theme's music over the whole timeline, or null without a theme or its music file. */
    public AudioMediaItem getThemeAudio() {
        // Returns null when there is no theme, when the theme has no music path, or when that file
        // does not exist.
        String path = currentSlideShow == null ? null : currentSlideShow.getMusicLocalPath();
        if (path == null || !new File(path).exists()) {
            return null;
        }
        // Duration stays 0 when the metadata cannot be read. setDataSource failures and
        // Long.parseLong on a null or non-numeric value throw RuntimeExceptions, which the catch
        // below absorbs.
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Release is wrapped so a failure there cannot escape after the duration has already
            // been read.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        AudioMediaItem audio = new AudioMediaItem();
        audio.setProjectId(getProjectID());
        audio.setTitle(currentSlideShow.getThemeEnum() == null ? null : currentSlideShow.getThemeEnum().getName());
        audio.setPath(path);
        audio.setOriginPath(path);
        audio.setDuration(duration);
        audio.setOriginDuration(duration);
        audio.setCutEnd(duration);
        // The same whole-timeline span that audioExchange uses when a music clip has no interval.
        audio.setDurationInterval(new DurationInterval(0, (int) getTotalDuration()));
        return audio;
    }

    // ---- ratio, screenshot ----

    /** The canvas for the first clip's shape. */
    public RatioType calcPreviewRatio() {
        // An empty timeline gets a square canvas.
        return dataOperate.isEmpty() ? RatioType._1_1 : calcRatioType(dataOperate.get(0));
    }

    /** Wide clips get the nearer of 16:9 and 4:3; square and tall clips a square canvas. */
    public RatioType calcRatioType(com.prisario.mediasdk.module.entity.MediaItem item) {
        // Rotations of 90 or 270 (and -90) swap width and height: 1920x1080 at 90 degrees is
        // treated as 1080x1920, which is tall and so gets 1:1.
        boolean turned = item.getRotation() % 180 != 0;
        float width = turned ? item.getHeight() : item.getWidth();
        float height = turned ? item.getWidth() : item.getHeight();
        // The height check avoids dividing by zero; any width/height ratio below 1.15 counts as
        // square.
        if (height <= 0 || width / height < 1.15f) {
            return RatioType._1_1;
        }
        // The cut-off is the midpoint of 1.778 and 1.333, about 1.556: 1920x1080 (1.78) gets 16:9,
        // while 1440x1080 (1.33) and 1.5 both get 4:3.
        return width / height >= (16f / 9 + 4f / 3) / 2 ? RatioType._16_9 : RatioType._4_3;
    }

    public Bitmap getmScreenShotBitmap() {
        return mScreenShotBitmap;
    }

    public void setmScreenShotBitmap(Bitmap bitmap) {
        mScreenShotBitmap = bitmap;
    }

    // ---- project ----

    /** The project being edited; a new one is started when there is none. */
    public synchronized Project getCurrentProject() {
        // Created lazily with a random id and the current time; later calls return the same object
        // until clearData.
        if (currentProject == null) {
            currentProject = new Project();
            currentProject.randomProjectId();
            currentProject.setCreateTime(new Date());
        }
        return currentProject;
    }

    public String getProjectID() {
        // This can create a new project as a side effect.
        return getCurrentProject().getProjectId();
    }

    private long getTotalDuration() {
        // An empty timeline sums to 0.
        long duration = 0;
        for (com.prisario.mediasdk.module.entity.MediaItem item : dataOperate) {
            duration += item.getDuration();
        }
        return duration;
    }

    /** Makes a saved project the current one, with its clips, doodles and music. */
    public synchronized void local2Current(Project project) {
        // Clearing first also drops the theme, so a loaded project starts with no slideshow.
        clearData();
        currentProject = project;
        DaoSession session = getDaoSession();
        // Attaches the session and discards the cached to-many lists, so the getters below query
        // the database again instead of returning stale rows.
        project.__setDaoSession(session);
        project.resetDataSource();
        project.resetDoodleList();
        project.resetAudioList();
        String projectId = project.getProjectId();

        // The rows are sorted in a copy, so the project's cached relation list keeps its own
        // order.
        List<MediaItemData> clips = new ArrayList<>(project.getDataSource());
        Collections.sort(clips, new Comparator<MediaItemData>() {
            @Override
            public int compare(MediaItemData a, MediaItemData b) {
                // seq values are the list indices written by current2Local, so subtracting them
                // cannot overflow.
                return a.getSeq() - b.getSeq();
            }
        });
        for (MediaItemData data : clips) {
            com.prisario.mediasdk.module.entity.MediaItem clip;
            if (data.getMediaType() == MediaType.VIDEO) {
                VideoMediaItem video = new VideoMediaItem();
                video.setExtracAudioPath(data.getExtracAudioPath());
                video.setVideoTrimAudioPath(data.getVolumePath());
                // A video's volume rows are the ones whose ParentId equals its mediaId, read in
                // ascending Id order, which follows the order they were inserted in.
                for (AudioDurationData volume : session.getAudioDurationDataDao().queryBuilder()
                        .where(AudioDurationDataDao.Properties.ParentId.eq(data.getMediaId()))
                        .orderAsc(AudioDurationDataDao.Properties.Id).list()) {
                    video.getVolumeList().add(new AudioDuration(volume.getStart(), volume.getEnd(), volume.getVolume()));
                }
                clip = video;
            } else {
                clip = new com.prisario.mediasdk.module.entity.MediaItem();
                // Non-video clips keep the media type stored in the row.
                clip.setMediaType(data.getMediaType());
            }
            clip.setMediaId(data.getMediaId());
            clip.setProjectId(projectId);
            clip.setTitle(data.getTitle());
            clip.setPath(data.getPath());
            clip.setWidth(data.getWidth());
            clip.setHeight(data.getHeight());
            clip.setRotation(data.getRotation());
            clip.setSize(data.getSize());
            clip.setVideoOriginDuration(data.getVideoOriginDuration());
            clip.setTrimPath(data.getTrimPath());
            clip.setFirstFramePath(data.getFirstFramePath());
            clip.setVideolastFramePath(data.getVideolastFramePath());
            DurationIntervalData cut = data.getVideoCutInterval();
            if (cut != null) {
                clip.setVideoCutInterval(new DurationInterval(cut.getStartDuration(), cut.getEndDuration()));
            }
            // Read after the interval, which sets both lengths from the cut.
            clip.setTempDuration(data.getTempDuration());
            clip.setDurationOnly(data.getDuration());
            MediaMatrixData matrixData = data.getMediaMatrix();
            if (matrixData != null) {
                MediaMatrix matrix = new MediaMatrix();
                matrix.setAngle(matrixData.getAngle());
                matrix.setScale(matrixData.getScale());
                matrix.setOffsetX(matrixData.getOffsetX());
                matrix.setOffsetY(matrixData.getOffsetY());
                clip.setMediaMatrix(matrix);
            }
            // Filters and transitions are rebuilt from their stored types; a null type leaves the
            // clip without one.
            if (data.getFilterType() != null) {
                clip.setAfilter(FilterFactory.createFilter(data.getFilterType()));
            }
            if (data.getTransitionType() != null) {
                clip.setTransitionFilter(TransitionFilterFactory.createFilter(data.getTransitionType()));
            }
            dataOperate.add(clip);

            // The gallery item is rebuilt from the same row, so both lists line up index for index
            // after loading.
            MediaItem origin = new MediaItem();
            origin.type = data.getMediaType() == MediaType.VIDEO ? MediaItem.TYPE_VIDEO : MediaItem.TYPE_IMAGE;
            origin.title = data.getTitle();
            origin.path = data.getPath();
            origin.width = data.getWidth();
            origin.height = data.getHeight();
            origin.rotation = data.getRotation();
            origin.size = String.valueOf(data.getSize());
            // A video's gallery length is its original length; a photo uses its edited length.
            origin.duration = origin.type == MediaItem.TYPE_VIDEO ? data.getVideoOriginDuration() : data.getTempDuration();
            origin.tempDuration = data.getTempDuration();
            dataOrigin.add(origin);
        }

        // Priorities are the list indices written by current2Local, so sorting by them restores
        // the saved doodle order.
        List<DoodleItemData> doodles = new ArrayList<>(project.getDoodleList());
        Collections.sort(doodles, new Comparator<DoodleItemData>() {
            @Override
            public int compare(DoodleItemData a, DoodleItemData b) {
                return a.getPriority() - b.getPriority();
            }
        });
        for (DoodleItemData data : doodles) {
            DoodleItem doodle = new DoodleItem(data.getWaterMarkType());
            doodle.setDoodleId(data.getDoodleId());
            doodle.setProjectId(projectId);
            doodle.setPath(data.getPath());
            doodle.setDoodleSrcPath(data.getDoodleSrcPath());
            doodle.setDurationInterval(toInterval(data.getDurationInterval()));
            doodleList.add(doodle);
        }

        // Music rows are taken in the order the relation returns them; no sort is applied here.
        for (AudioMediaItemData data : project.getAudioList()) {
            AudioMediaItem audio = new AudioMediaItem();
            audio.setItemId(data.getItemId());
            audio.setProjectId(projectId);
            audio.setTitle(data.getTitle());
            audio.setPath(data.getPath());
            audio.setOriginPath(data.getOriginPath());
            audio.setSize(data.getSize());
            audio.setDuration(data.getDuration());
            audio.setOriginDuration(data.getOriginDuration());
            audio.setCutStart(data.getCutStart());
            audio.setCutEnd(data.getCutEnd());
            // The stored volume is already the 0..1 value, so it is not scaled again.
            audio.setVolume(data.getVolume());
            audio.setDurationInterval(toInterval(data.getDurationInterval()));
            audioList.add(audio);
        }
    }

    private static DurationInterval toInterval(DurationIntervalData data) {
        // Rows without an interval map to null rather than to an empty span.
        return data == null ? null : new DurationInterval(data.getStartDuration(), data.getEndDuration());
    }

    /** Saves the current project (the reverse of local2Current), replacing its earlier rows. */
    public synchronized void current2Local() {
        final Project project = getCurrentProject();
        final String projectId = project.getProjectId();
        final DaoSession session = getDaoSession();
        // Duration, update time and cover are set on the project object before the transaction
        // writes it.
        project.setDuration(getTotalDuration());
        project.setUpdateTime(new Date());
        // The cover is the first clip's first frame if it has one, otherwise its file; an empty
        // timeline keeps the previous cover.
        if (!dataOperate.isEmpty()) {
            com.prisario.mediasdk.module.entity.MediaItem first = dataOperate.get(0);
            project.setCoverPath(first.getFirstFramePath() != null ? first.getFirstFramePath() : first.getPath());
        }
        // runInTx commits all the deletes and inserts together, or none of them if an exception
        // escapes.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // Every child row of this project is deleted first, so clips, doodles or music
                // removed since the last save leave no rows behind; the rows below are then
                // written fresh.
                for (AbstractDao<?, ?> dao : getChildDaos(session)) {
                    dao.queryBuilder().where(new WhereCondition.StringCondition("PROJECT_ID = ?", projectId))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
                session.getProjectDao().insertOrReplace(project);
                // The loop index is saved as each clip's seq, which local2Current sorts by.
                for (int i = 0; i < dataOperate.size(); i++) {
                    com.prisario.mediasdk.module.entity.MediaItem clip = dataOperate.get(i);
                    VideoMediaItem video = clip instanceof VideoMediaItem ? (VideoMediaItem) clip : null;
                    String mediaId = clip.getMediaId();
                    // The trimmed clip's own sound is kept in VOLUME_PATH.
                    MediaItemData data = new MediaItemData(i, projectId, mediaId, null, clip.getPath(),
                            clip.getMediaType(), clip.getWidth(), clip.getHeight(), clip.getRotation(), 0,
                            clip.getDuration(), clip.getTempDuration(), clip.getVideoOriginDuration(), null, null,
                            clip.getFirstFramePath(), null, clip.getVideolastFramePath(),
                            video == null ? null : video.getExtracAudioPath(),
                            video == null ? null : video.getVideoTrimAudioPath(), clip.getTitle(),
                            clip.getTransitionFilter() == null ? null : clip.getTransitionFilter().getTransitionType(),
                            clip.getAfilter() == null ? null : clip.getAfilter().getFilterType(),
                            0, clip.getTrimPath(), clip.getSize(), 0);
                    // The matrix row is stored under the clip's mediaId and also linked to the
                    // item row.
                    MediaMatrix matrix = clip.getMediaMatrix();
                    if (matrix != null) {
                        MediaMatrixData matrixData = new MediaMatrixData(mediaId, projectId, matrix.getAngle(),
                                matrix.getScale(), matrix.getOffsetX(), matrix.getOffsetY());
                        session.getMediaMatrixDataDao().insertOrReplace(matrixData);
                        data.setMediaMatrix(matrixData);
                    }
                    // The interval row is inserted before the item row that refers to it; a null
                    // interval stores no row and no link.
                    data.setVideoCutInterval(insertInterval(session, projectId, mediaId, clip.getVideoCutInterval()));
                    session.getMediaItemDataDao().insertOrReplace(data);
                    if (video != null) {
                        for (AudioDuration volume : video.getVolumeList()) {
                            // A null id lets the database assign one, and mediaId as parent is the
                            // value local2Current queries by.
                            session.getAudioDurationDataDao().insert(new AudioDurationData(null, projectId,
                                    mediaId, volume.getStart(), volume.getEnd(), volume.getVolume()));
                        }
                    }
                }
                for (int i = 0; i < doodleList.size(); i++) {
                    DoodleItem doodle = doodleList.get(i);
                    // The list index becomes the priority that local2Current sorts by.
                    DoodleItemData data = new DoodleItemData(projectId, doodle.getDoodleId(), doodle.getWaterMarkType(),
                            i, doodle.getPath(), doodle.getDoodleSrcPath(), 0, 0, 0, 0, 0);
                    data.setDurationInterval(insertInterval(session, projectId, doodle.getDoodleId(), doodle.getDurationInterval()));
                    session.getDoodleItemDataDao().insertOrReplace(data);
                }
                for (int i = 0; i < audioList.size(); i++) {
                    AudioMediaItem audio = audioList.get(i);
                    // The list index is the first value stored for each music item; local2Current
                    // does not sort music by it.
                    AudioMediaItemData data = new AudioMediaItemData(i, projectId, audio.getItemId(), audio.getTitle(),
                            audio.getPath(), audio.getOriginPath(), audio.getSize(), audio.getDuration(),
                            audio.getOriginDuration(), audio.getCutStart(), audio.getCutEnd(), audio.getVolume());
                    data.setDurationInterval(insertInterval(session, projectId, audio.getItemId(), audio.getDurationInterval()));
                    session.getAudioMediaItemDataDao().insertOrReplace(data);
                }
            }
        });
        // Once the rows are committed, the cached relation lists are reset so later reads of the
        // project see what was just written.
        project.__setDaoSession(session);
        project.resetDataSource();
        project.resetDoodleList();
        project.resetAudioList();
    }

    private static DurationIntervalData insertInterval(DaoSession session, String projectId, String parentId, DurationInterval interval) {
        // Without an interval, no row is written and the owner's link stays null.
        if (interval == null) {
            return null;
        }
        DurationIntervalData data = new DurationIntervalData(projectId, parentId, interval.getStartDuration(), interval.getEndDuration());
        session.getDurationIntervalDataDao().insertOrReplace(data);
        return data;
    }

    // ---- cleanup ----

    /** Empties the project being edited, so the next edit starts a new one. */
    public synchronized void clearData() {
        // Only the in-memory state is emptied; no database rows are touched, and the screenshot is
        // kept.
        dataOrigin.clear();
        dataOperate.clear();
        doodleList.clear();
        audioList.clear();
        currentProject = null;
        currentSlideShow = null;
    }

    /** After a draft was deleted: drops it from the repository if it was the one being edited. */
    public synchronized void clearDraft() {
        // load returns null once the project row is gone, and only then is the state cleared; when
        // there is no current project, nothing happens.
        if (currentProject != null && getDaoSession().getProjectDao().load(currentProject.getProjectId()) == null) {
            clearData();
        }
    }

    /** Deletes the rows of projects that no longer exist (left when the app stopped mid-way). */
    public void clearHistoryCrashData() {
        // One raw DELETE per child table removes rows whose PROJECT_ID matches no PROJECT row. The
        // statements run outside any transaction and without the instance lock.
        DaoSession session = getDaoSession();
        for (AbstractDao<?, ?> dao : getChildDaos(session)) {
            session.getDatabase().execSQL("DELETE FROM \"" + dao.getTablename()
                    + "\" WHERE PROJECT_ID NOT IN (SELECT PROJECT_ID FROM PROJECT)");
        }
    }

    /** Leaving the editing flow: the project and the screenshot are dropped. */
    public synchronized void onDestory() {
        // Unlike clearData, this also drops the screenshot.
        clearData();
        mScreenShotBitmap = null;
    }
}
