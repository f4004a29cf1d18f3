/*
 * Holds one DAO per entity table for a single database, each built from a per-session copy of the
 * configuration that DaoMaster prepared. The constructor clones each config from the shared map,
 * sets its identity scope, creates the DAO with this session, and registers the DAO under its
 * entity class. This routes the base session's generic entity methods to the right DAO. All
 * callers of one session share these DAOs and their caches, and clear() empties the caches without
 * touching the database.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectDao;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.ProjectVideoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * There is one config copy per table, and each copy holds that table's identity scope, so
     * clear() and the DAO act on the same cache object.
     */
    private final DaoConfig audioDurationDataDaoConfig;
    private final DaoConfig audioMediaItemDataDaoConfig;
    private final DaoConfig doodleItemDataDaoConfig;
    private final DaoConfig durationIntervalDataDaoConfig;
    private final DaoConfig mediaItemDataDaoConfig;
    private final DaoConfig mediaMatrixDataDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig projectVideoDaoConfig;
    private final DaoConfig stickerGalleryDataDaoConfig;

    private final AudioDurationDataDao audioDurationDataDao;
    private final AudioMediaItemDataDao audioMediaItemDataDao;
    private final DoodleItemDataDao doodleItemDataDao;
    private final DurationIntervalDataDao durationIntervalDataDao;
    private final MediaItemDataDao mediaItemDataDao;
    private final MediaMatrixDataDao mediaMatrixDataDao;
    private final ProjectDao projectDao;
    private final ProjectVideoDao projectVideoDao;
    private final StickerGalleryDataDao stickerGalleryDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null, and the chained clone throws, if DaoMaster did not register this DAO
        // class. Cloning keeps initIdentityScope from changing the entry that DaoMaster hands to
        // later sessions, so separate sessions do not share a cache.
        audioDurationDataDaoConfig = daoConfigMap.get(AudioDurationDataDao.class).clone();
        // With IdentityScopeType.Session, loaded entities are cached by key for this session's
        // lifetime; with None, no cache is set up.
        audioDurationDataDaoConfig.initIdentityScope(type);

        audioMediaItemDataDaoConfig = daoConfigMap.get(AudioMediaItemDataDao.class).clone();
        audioMediaItemDataDaoConfig.initIdentityScope(type);

        doodleItemDataDaoConfig = daoConfigMap.get(DoodleItemDataDao.class).clone();
        doodleItemDataDaoConfig.initIdentityScope(type);

        durationIntervalDataDaoConfig = daoConfigMap.get(DurationIntervalDataDao.class).clone();
        durationIntervalDataDaoConfig.initIdentityScope(type);

        mediaItemDataDaoConfig = daoConfigMap.get(MediaItemDataDao.class).clone();
        mediaItemDataDaoConfig.initIdentityScope(type);

        mediaMatrixDataDaoConfig = daoConfigMap.get(MediaMatrixDataDao.class).clone();
        mediaMatrixDataDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        projectVideoDaoConfig = daoConfigMap.get(ProjectVideoDao.class).clone();
        projectVideoDaoConfig.initIdentityScope(type);

        stickerGalleryDataDaoConfig = daoConfigMap.get(StickerGalleryDataDao.class).clone();
        stickerGalleryDataDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, because each DAO takes its config's
        // identity scope when it is constructed. Passing this session lets DAOs such as
        // DoodleItemDataDao reach sibling DAOs for joins.
        audioDurationDataDao = new AudioDurationDataDao(audioDurationDataDaoConfig, this);
        audioMediaItemDataDao = new AudioMediaItemDataDao(audioMediaItemDataDaoConfig, this);
        doodleItemDataDao = new DoodleItemDataDao(doodleItemDataDaoConfig, this);
        durationIntervalDataDao = new DurationIntervalDataDao(durationIntervalDataDaoConfig, this);
        mediaItemDataDao = new MediaItemDataDao(mediaItemDataDaoConfig, this);
        mediaMatrixDataDao = new MediaMatrixDataDao(mediaMatrixDataDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        projectVideoDao = new ProjectVideoDao(projectVideoDaoConfig, this);
        stickerGalleryDataDao = new StickerGalleryDataDao(stickerGalleryDataDaoConfig, this);

        // Mapping entity classes to DAOs lets session-level calls such as insert(entity) or
        // load(Class, key) find the right DAO. A second registration for the same class replaces
        // the first.
        registerDao(AudioDurationData.class, audioDurationDataDao);
        registerDao(AudioMediaItemData.class, audioMediaItemDataDao);
        registerDao(DoodleItemData.class, doodleItemDataDao);
        registerDao(DurationIntervalData.class, durationIntervalDataDao);
        registerDao(MediaItemData.class, mediaItemDataDao);
        registerDao(MediaMatrixData.class, mediaMatrixDataDao);
        registerDao(Project.class, projectDao);
        registerDao(ProjectVideo.class, projectVideoDao);
        registerDao(StickerGalleryData.class, stickerGalleryDataDao);
    }
    
    public void clear() {
        // Only the caches are emptied. Afterwards a load re-reads the row and returns a new
        // object, while objects callers already hold keep their current field values.
        audioDurationDataDaoConfig.clearIdentityScope();
        audioMediaItemDataDaoConfig.clearIdentityScope();
        doodleItemDataDaoConfig.clearIdentityScope();
        durationIntervalDataDaoConfig.clearIdentityScope();
        mediaItemDataDaoConfig.clearIdentityScope();
        mediaMatrixDataDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        projectVideoDaoConfig.clearIdentityScope();
        stickerGalleryDataDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole session, so any state a DAO keeps is
     * shared by every caller of this session.
     */
    public AudioDurationDataDao getAudioDurationDataDao() {
        return audioDurationDataDao;
    }

    public AudioMediaItemDataDao getAudioMediaItemDataDao() {
        return audioMediaItemDataDao;
    }

    public DoodleItemDataDao getDoodleItemDataDao() {
        return doodleItemDataDao;
    }

    public DurationIntervalDataDao getDurationIntervalDataDao() {
        return durationIntervalDataDao;
    }

    public MediaItemDataDao getMediaItemDataDao() {
        return mediaItemDataDao;
    }

    public MediaMatrixDataDao getMediaMatrixDataDao() {
        return mediaMatrixDataDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ProjectVideoDao getProjectVideoDao() {
        return projectVideoDao;
    }

    public StickerGalleryDataDao getStickerGalleryDataDao() {
        return stickerGalleryDataDao;
    }

}
