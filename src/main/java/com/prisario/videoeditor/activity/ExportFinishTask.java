/*
 * Runs on the UI thread when the clipper finishes. It makes the output known to the media library
 * and records a ProjectVideo row with the current project's duration and the listener's path and
 * name. It then opens ExportSuccessActivity with that path, finishes the activity, calls the
 * repository's onDestory and closes the popup.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.FileUtils;

import java.util.Date;

class ExportFinishTask implements Runnable {
    final ExportProgressListener listener;

    ExportFinishTask(ExportProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FileUtils.scanFile(listener.activity.getApplicationContext(), listener.outputPath);
        FileUtils.notifyMediaStore(listener.activity, listener.outputPath);
        // The current project is read here, before the repository's onDestory call below.
        Project project = MediaDataRepository.getInstance().getCurrentProject();
        ProjectVideo projectVideo = new ProjectVideo();
        projectVideo.setDuration(project.getDuration());
        projectVideo.setCreateTime(new Date());
        projectVideo.setUpdateTime(new Date());
        projectVideo.setPath(listener.outputPath);
        // The name is empty when the output path was generated rather than taken from the project
        // name.
        projectVideo.setName(listener.outputName);
        SqliteDataFetchHelper.insertProjectVideo(projectVideo);
        Intent export_intent = new Intent(listener.activity, ExportSuccessActivity.class);
        export_intent.putExtra("murge_path", listener.outputPath);
        listener.activity.startActivity(export_intent);
        listener.activity.finish();
        MediaDataRepository.getInstance().onDestory();
        listener.activity.progressPopup.dismiss();
    }
}
