/*
 * Home screen. It starts the jobs that no other screen starts: a new project, the video trim tool,
 * the theme strip with all and downloaded themes, the latest drafts and works with their full
 * lists, settings, and the app wall. It is the target of every "go home" (CLEAR_TOP|SINGLE_TOP),
 * so it refreshes its lists on resume, and Back leaves through the exit interstitial.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AdHelper;

import com.prisario.adv.dialog.RateDialog;

import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity;
import com.prisario.videoeditor.adapter.MainDraftsAdapter;
import com.prisario.videoeditor.adapter.MainThemeAdapter;
import com.prisario.videoeditor.adapter.MainWorkAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.theme.activity.DownloadThemeActivity;
import app.core.video.theme.data.ThemeDataHelper;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView draftsRecycler;
    private RecyclerView worksRecycler;
    private MainThemeAdapter themeAdapter;
    private boolean draftOpening;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    /**
     * Home is where an empty repository sends every other screen, so it must not send itself.
     */
    @Override
    protected void ensureMediaData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int id : new int[]{R.id.main_new_project, R.id.main_video_trim, R.id.main_settings,
                R.id.main_all_theme, R.id.main_download_theme, R.id.main_more_drafts, R.id.main_more_works}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView themeRecycler = findViewById(R.id.main_theme_recycler);
        themeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeAdapter = new MainThemeAdapter(this);
        themeAdapter.setThemes(ThemeDataHelper.getThemes());
        themeRecycler.setAdapter(themeAdapter);
        draftsRecycler = findViewById(R.id.main_drafts_recycler);
        draftsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        worksRecycler = findViewById(R.id.main_works_recycler);
        worksRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back home no project is open, unless a draft just picked is on its way to the editor: a
        // theme starts a new one, as New project does. A theme just
        // picked on the home strip stays for the clip picker that opens after its ad.
        if (!draftOpening) {
            MediaDataRepository repository = MediaDataRepository.getInstance();
            SlideshowEntity theme = repository.getCurrentSlideShow();
            repository.clearData();
            repository.setCurrentSlideEntity(theme);
        }
        themeAdapter.refreshAll();
        loadDrafts();
        loadWorks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        draftOpening = false;
    }

    /**
     * The drafts adapter shows its empty tile for a single entry with showNoData, and an add tile
     * at the last position, so the list always ends with a placeholder project.
     */
    private void loadDrafts() {
        final List<Project> drafts = new ArrayList<>(SqliteDataFetchHelper.getProjects());
        boolean empty = drafts.isEmpty();
        drafts.add(new Project());
        MainDraftsAdapter adapter = new MainDraftsAdapter(this, drafts, empty, false);
        adapter.setOnNoDataClickListener(this::newProject);
        adapter.setItemClickListener(position -> {
            if (position == drafts.size() - 1) {
                newProject();
                return;
            }
            AdHelper.showFeaturesAd(this, () -> {
                MediaDataRepository.getInstance().clearData();
                MediaDataRepository.getInstance().local2Current(drafts.get(position));
                draftOpening = true;
                openActivity(EditorActivity.class);
            });
        });
        draftsRecycler.setAdapter(adapter);
    }

    /**
     * The works adapter turns its last entry into an add tile while showAddItem is on.
     */
    private void loadWorks() {
        final List<ProjectVideo> works = new ArrayList<>(SqliteDataFetchHelper.getProjectVideos());
        works.add(new ProjectVideo());
        MainWorkAdapter adapter = new MainWorkAdapter(this, works, true);
        adapter.setListener(position -> {
            if (position == works.size() - 1) {
                newProject();
            } else {
                VideoPlayActivity.start(this, works.get(position).getPath());
            }
        });
        worksRecycler.setAdapter(adapter);
    }

    private void newProject() {
        MediaDataRepository.getInstance().clearData();
        openActivity(SelectClipActivity.class);
    }

    private void openDraftAndWork(int tab) {
        startActivity(new Intent(this, DraftAndWorkActivity.class).putExtra("to_draft_and_work", tab));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_new_project:
                newProject();
                break;
            case R.id.main_video_trim:
                openActivity(VideoTrimActivity.class);
                break;
            case R.id.main_settings:
                openActivity(SettingsActivity.class);
                break;
            case R.id.main_all_theme:
                AllThemeActivity.start(this, 0);
                break;
            case R.id.main_download_theme:
                openActivity(DownloadThemeActivity.class);
                break;
            case R.id.main_more_drafts:
                openDraftAndWork(10);
                break;
            case R.id.main_more_works:
                openDraftAndWork(9);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        RateDialog.showOnExit(this, () -> AdHelper.showExitInterstitial(this, this::finish), false, false);
    }
}
