/*
 * Static helpers that read and change the local greenDAO data, each fetching the DaoSession from
 * MyApplication at call time. Projects are looked up by their string id, listed newest first,
 * inserted, updated and removed. Removal also clears rows in six related tables through
 * clearProjectSqliteData. Deleting, inserting and updating a project video catch and print any
 * exception, so those failures do not reach the caller; the other calls do not catch.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SqliteDataFetchHelper {

	/**
	 * index is the ProjectVideo primary key; a failed delete is only printed, so the caller cannot
	 * tell it happened.
	 */
	public static void DeleteProjectVideo(Long index) {
		try {
			MyApplication.getInstance().getDaoSession().getProjectVideoDao().deleteByKey(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询项目是否存在
	 */
	public static boolean checkExistProject(String projectId) {
		// load looks the project up by primary key and returns null when no row matches.
		Project project = MyApplication.getInstance().getDaoSession().getProjectDao().load(projectId);
		if (null == project) {
			return false;
		}
		return true;
	}

	private static void clearProjectSqliteData(Project project) {
		DaoSession daoSession = MyApplication.getInstance().getDaoSession();
		project.__setDaoSession(daoSession);

		// Media items are deleted as the entities returned by getDataSource, in one transaction;
		// the five tables below are instead cleared by a bulk DELETE matching their ProjectId
		// column.
		daoSession.getMediaItemDataDao().deleteInTx(project.getDataSource());

		// executeDeleteWithoutDetachingEntities removes the rows in SQL but leaves any already
		// loaded copies in the session's identity scope.
		MyApplication.getInstance().getDaoSession().getMediaMatrixDataDao().queryBuilder()
				.where(MediaMatrixDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();

		MyApplication.getInstance().getDaoSession().getAudioDurationDataDao().queryBuilder()
				.where(AudioDurationDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();

		MyApplication.getInstance().getDaoSession().getAudioMediaItemDataDao().queryBuilder()
				.where(AudioMediaItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();

		MyApplication.getInstance().getDaoSession().getDoodleItemDataDao().queryBuilder()
				.where(DoodleItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();

		MyApplication.getInstance().getDaoSession().getDurationIntervalDataDao().queryBuilder()
				.where(DurationIntervalDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 根据Project的id查询对应的项目
	 */
	public static Project getProject(String projectId) {
		return MyApplication.getInstance().getDaoSession().getProjectDao().load(projectId);
	}

	/**
	 * Counts by loading every project into memory; an empty table gives 0.
	 */
	public static int getProjectSize() {
		List<Project> dataList = MyApplication.getInstance().getDaoSession().getProjectDao().loadAll();
		return dataList.size();
	}

	public static List<ProjectVideo> getProjectVideos() {
		List<ProjectVideo> datas = MyApplication.getInstance().getDaoSession().getProjectVideoDao().queryBuilder().list();
		// Newest first; entries with a null update time are placed after all dated entries.
		Collections.sort(datas, new Comparator<ProjectVideo>() {
			@Override
			public int compare(ProjectVideo projectVideo, ProjectVideo projectVideo2) {
				// With time t1 later than t2 the result is -1, so t1 sorts first. Equal times pass
				// both tests and reach the last line, which returns 0. A null time compared with a
				// set one returns 1.
				if (projectVideo.getUpdateTime() != null && projectVideo2.getUpdateTime() != null) {
					if (projectVideo.getUpdateTime().after(projectVideo2.getUpdateTime())) {
						return -1;
					} else if (projectVideo.getUpdateTime().before(projectVideo2.getUpdateTime())) {
						return 1;
					}
				}
				if (projectVideo.getUpdateTime() == null) {
					return projectVideo2.getUpdateTime() == null ? 0 : 1;
				}
				return projectVideo2.getUpdateTime() == null ? -1 : 0;
			}

		});
		return datas;
	}

	public static List<Project> getProjects() {
		List<Project> datas = MyApplication.getInstance().getDaoSession().getProjectDao().queryBuilder().list();
		// Same newest-first order as getProjectVideos, with null update times placed last.
		Collections.sort(datas, new Comparator<Project>() {
			@Override
			public int compare(Project project, Project project2) {
				if (project.getUpdateTime() != null && project2.getUpdateTime() != null) {
					if (project.getUpdateTime().after(project2.getUpdateTime())) {
						return -1;
					} else if (project.getUpdateTime().before(project2.getUpdateTime())) {
						return 1;
					}
				}
				if (project.getUpdateTime() == null) {
					return project2.getUpdateTime() == null ? 0 : 1;
				}
				return project2.getUpdateTime() == null ? -1 : 0;
			}
		});
		return datas;
	}

	public static void insertProject(Project project) {
		// greenDAO insert fails on an existing projectId, and unlike insertProjectVideo the
		// exception reaches the caller.
		MyApplication.getInstance().getDaoSession().getProjectDao().insert(project);
	}

	public static void insertProjectVideo(ProjectVideo data) {
		try {
			MyApplication.getInstance().getDaoSession().getProjectVideoDao().insert(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除项目以及与该项目相关的sqlite的数据
	 */
	public static void removeProject(Project localProject) {
		// The project row is deleted first by its key; the related rows are then found through the
		// same object's projectId and data source, so it must still hold those values.
		MyApplication.getInstance().getDaoSession().getProjectDao().delete(localProject);

		clearProjectSqliteData(localProject);
	}

	public static List<StickerGalleryData> getStickerGalleryList(boolean isGallery) {
		return MyApplication.getInstance().getDaoSession().getStickerGalleryDataDao().queryBuilder()
				.where(StickerGalleryDataDao.Properties.IsGallery.eq(isGallery)).list();
	}

	/**
	 * The table has no key, so the row is matched by its path and gallery flag.
	 */
	public static void deleteStickerGallery(StickerGalleryData data) {
		// A null path needs IS NULL because an = NULL comparison in SQL matches no row; every row
		// matching both path and flag is deleted, so duplicates are removed together.
		MyApplication.getInstance().getDaoSession().getStickerGalleryDataDao().queryBuilder()
				.where(data.getPath() == null ? StickerGalleryDataDao.Properties.Path.isNull()
								: StickerGalleryDataDao.Properties.Path.eq(data.getPath()),
						StickerGalleryDataDao.Properties.IsGallery.eq(data.getIsGallery()))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public static void updateProject(Project project) {
		// update writes every column of the row that has this project's key.
		MyApplication.getInstance().getDaoSession().getProjectDao().update(project);
	}

	public static void updateProjectVideo(ProjectVideo data) {
		try {
			MyApplication.getInstance().getDaoSession().getProjectVideoDao().update(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
