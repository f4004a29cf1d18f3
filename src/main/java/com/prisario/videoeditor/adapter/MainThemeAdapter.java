/*
 * A RecyclerView adapter for the slideshow themes on the main screen. Built-in themes load their
 * cover from the app's assets. Other themes need a two-file group download, an archive and a music
 * track, through DownloadManager. The group is keyed by the archive path plus the theme index.
 * State changes reach the rows as a "state" payload, so only the indicators are redrawn. When a
 * download completes, the archive is unzipped, all rows refresh and a ThemeDownloadStateEvent is
 * posted. A click on a ready theme stores it in MediaDataRepository and opens SelectClipActivity
 * from the callback passed to AdHelper.showFeaturesAd.
 */
package com.prisario.videoeditor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.app.event.ThemeDownloadStateEvent;
import app.event.bus.BusEvent;
import app.media.AdHelper;
import app.core.video.theme.data.ThemeDataHelper;

import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import com.prisario.videoeditor.utils.ThemeImageLoader;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class MainThemeAdapter extends RecyclerView.Adapter<MainThemeAdapter.ThemeHolder> {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty so the adapter can be counted before setThemes runs. setThemes may replace it
     * with null, and getItemCount handles that.
     */
    private List<SlideshowEntity> themes = new ArrayList<>();

    public MainThemeAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Every row receives the "state" payload, so each one only recomputes its download indicators
     * instead of reloading its cover.
     */
    public void refreshAll() {
        notifyItemRangeChanged(0, getItemCount(), "state");
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        holder.bind(themes.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateDownloadState();
        }
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(inflater.inflate(R.layout.item_main_theme, parent, false));
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView downloadIcon;
        private ImageView themeIcon;
        /**
         * Parallel lists passed together to getGroupState. Index 0 is the archive URL and its save
         * path; index 1 is the music URL and its local path.
         */
        private List<String> zipUrls = new ArrayList<>();
        private List<String> localPaths = new ArrayList<>();
        private SlideshowEntity theme;
        private DownloadProgressView2 progressView;
        /**
         * The archive path followed by the theme index, for example "theme.zip" and index 5 give
         * "theme.zip5". bind sets it only for downloadable themes.
         */
        private String downloadKey;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            themeIcon = itemView.findViewById(R.id.iv_theme_icon);
            itemView.setOnClickListener(this);
        }

        // download states: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded
        private void updateDownloadState() {
            // Both indicators are hidden first so a recycled holder keeps none from its previous
            // theme, and built-in themes end with both hidden. Downloadable themes show the
            // download icon only when not downloaded, and the progress view only while waiting or
            // downloading.
            progressView.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            if (!ThemeDataHelper.isBuiltIn(theme.getThemeEnum())) {
                int downloadState = DownloadManager.getGroupState(downloadKey, localPaths, zipUrls);
                progressView.setState(downloadState);
                // Registers this holder under its key so that progress and completion callbacks
                // reach its views.
                DownloadManager.addListener(downloadKey, this);
                if (downloadState == 0) {
                    downloadIcon.setVisibility(View.VISIBLE);
                }

                if (downloadState == 1 || downloadState == 2) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void onDownloadProgress(String tag, long progress, long total) {
            if (downloadKey.equals(tag)) {
                progressView.setState(2);
                // Progress is shown as a fraction, for example 3 of 12 gives 0.25.
                progressView.setProgress(progress / (float) total);
            }
        }

        @Override
        public void onDownloadStart(String tag) {
            if (downloadKey.equals(tag)) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }

        /**
         * On success the archive is unzipped into the theme folder. On an unzip failure the
         * archive is removed and the item is marked not downloaded.
         */
        @Override
        public void onDownloadComplete(String tag, boolean succeed) {
            // The archive is extracted for the theme of the key, which a rebound holder may no
            // longer show.
            boolean extracted = succeed && ThemeDataHelper.unzipDownloaded(themes, tag);
            // extracted is false both when the download failed and when unzipping failed, and both
            // cases show the not-downloaded state. Only the holder that still has this key updates
            // its view, refreshes all rows and posts the event.
            if (downloadKey.equals(tag)) {
                if (extracted) {
                    progressView.setState(3);
                } else {
                    progressView.setState(0);
                }
                refreshAll();
                BusEvent.getInstance().post(ThemeDownloadStateEvent.obtain());
            }
        }

        public void bind(SlideshowEntity themeEntity) {
            theme = themeEntity;
            // The index is stored as a view tag under R.id.iv_theme_icon, and loadCover receives
            // the same id and index.
            themeIcon.setTag(R.id.iv_theme_icon, themeEntity.getIndex());
            String requestPath;
            if (ThemeDataHelper.isBuiltIn(theme.getThemeEnum())) {
                // For a theme named "x" this is the asset cover/cover_x.webp.
                requestPath = "file:///android_asset/cover/cover_" + theme.getThemeEnum().getName() + ".webp";
            } else {
                requestPath = theme.getResRequestPath();
                // The lists are cleared before refilling because the holder may have been bound to
                // another theme before.
                zipUrls.clear();
                zipUrls.add(theme.getZipPath());
                zipUrls.add(theme.getMusicDownPath());
                localPaths.clear();
                localPaths.add(DownloadManager.getSavePath(theme.getZipPath()));
                localPaths.add(theme.getMusicLocalPath());
                downloadKey = theme.getZipPath() + themeEntity.getIndex();
            }
            ThemeImageLoader.loadCover(activity, requestPath, themeIcon, R.id.iv_theme_icon, themeEntity.getIndex());
            updateDownloadState();

        }

        @Override
        public void onClick(View v) {
            // A theme that is waiting or downloading ignores the click. A theme that is not
            // downloaded starts its group download, passing the theme's size, or shows a toast
            // when offline; neither case opens the editor. Built-in and downloaded themes fall
            // through.
            if (!ThemeDataHelper.isBuiltIn(theme.getThemeEnum())) {
                int downloadState = DownloadManager.getGroupState(downloadKey, localPaths, zipUrls);
                if (downloadState == 2 || downloadState == 1) {
                    return;
                }
                if (downloadState == 0) {
                    if (NetworkUtils.isConnected(activity)) {
                        progressView.setState(1);
                        downloadIcon.setVisibility(View.GONE);
                        // Builds new lists with the same archive and music entries that bind put
                        // in the holder's fields.
                        List<String> zipUrls = new ArrayList<>();
                        zipUrls.add(theme.getZipPath());
                        zipUrls.add(theme.getMusicDownPath());
                        List<String> localPaths = new ArrayList<>();
                        localPaths.add(DownloadManager.getSavePath(theme.getZipPath()));
                        localPaths.add(theme.getMusicLocalPath());
                        DownloadManager.downloadGroup(downloadKey, zipUrls, localPaths, theme.getSize(), this);
                    } else {
                        ToastUtils.showResource(activity, R.string.network_request_exception, 500);
                    }
                    return;
                }
            }
            // The theme is stored before the ad callback runs, so SelectClipActivity finds it in
            // the repository when it starts.
            MediaDataRepository.getInstance().setCurrentSlideEntity(theme);
            AdHelper.showFeaturesAd(activity, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, SelectClipActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Keeps the given list reference; null is accepted and counts as zero items.
     */
    public void setThemes(List<SlideshowEntity> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }
}
