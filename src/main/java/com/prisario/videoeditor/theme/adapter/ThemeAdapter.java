/*
 * Backs a theme picker whose row 0 is a fixed "more themes" entry and whose later rows each show
 * one SlideshowEntity, so entity i sits at adapter position i + 1. Selection is read from the
 * current slide show in MediaDataRepository. Themes that are not built in are downloaded as a
 * group of two files, the theme zip and its music, through DownloadManager under a task key held
 * by each holder. Partial rebinds use payloads: "state" redraws download progress and any other
 * payload redraws the selection mark. Tapping a ready theme applies it through EditorActivity, so
 * the activity given must be one for those taps.
 */
package com.prisario.videoeditor.theme.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.app.event.ThemeDownloadStateEvent;
import app.event.bus.BusEvent;
import app.core.video.theme.data.ThemeDataHelper;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.utils.ThemeImageLoader;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    private List<SlideshowEntity> entities = new ArrayList<>();
    private BaseActivity activity;
    private LayoutInflater inflater;

    public ThemeAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Returns an index into the entity list, not an adapter position; an entity at index 2 sits at
     * position 3. The result is -1 when no entity matches or the list is null.
     */
    public int getCurrentIndex() {
        return entities == null ? -1 : entities.indexOf(MediaDataRepository.getInstance().getCurrentSlideShow());
    }

    /**
     * The "check" payload contains no "state", so each row only updates its selection mark.
     */
    public void refresh() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        // Position 0 is the "more themes" entry
        holder.bind(position == 0 ? null : entities.get(position - 1));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (payloads.contains("state")) {
                holder.updateDownloadState();
            } else {
                holder.updateSelectState();
            }
        }
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(inflater.inflate(R.layout.item_theme, parent, false));

    }

    /**
     * A null or empty list is ignored, keeping the previous entities on screen along with the more
     * entry.
     */
    public void setEntities(List<SlideshowEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always at least 1 for the more entry; 5 entities give 6 rows.
        return entities != null ? 1 + entities.size() : 1;
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView selectIcon, themeIcon, downloadIcon;
        private DownloadProgressView2 progressView;
        private SlideshowEntity entity;
        /**
         * Remote sources in the order zip, then music; refilled on every bind so that
         * getGroupState checks the theme this holder shows now.
         */
        private List<String> zipPaths = new ArrayList<>();
        /**
         * Local destinations, matched by order to zipPaths.
         */
        private List<String> localPaths = new ArrayList<>();
        /**
         * The zip path and theme index joined as text; listener callbacks compare against it to
         * ignore events for a theme this recycled holder no longer shows.
         */
        private String taskKey;


        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            selectIcon = itemView.findViewById(R.id.iv_theme_select);
            themeIcon = itemView.findViewById(R.id.iv_theme_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * States as this class sets them: 0 shows the download icon, 1 (queued on click) and 2
         * (started or in progress) show the progress view, and 3 (unzipped) shows neither.
         */
        private void updateDownloadState() {
            if (entity == null) {
                progressView.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                if (!ThemeDataHelper.isBuiltIn(entity.getThemeEnum())) {
                    int state = DownloadManager.getGroupState(taskKey, localPaths, zipPaths);
                    progressView.setState(state);
                    // Registers on every refresh, so progress for this key reaches the holder that
                    // currently shows the theme.
                    DownloadManager.addListener(taskKey, this);
                    if (state == 0) {
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                    if (state == 1 || state == 2) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long curSize, long totalSize) {
            if (taskKey.equals(key)) {
                progressView.setState(2);
                // Float division gives the fraction, for example 512 of 2048 bytes is 0.25;
                // integer division would give 0.
                progressView.setProgress((float) curSize / totalSize);
            }
        }

        @Override
        public void onDownloadStart(String key) {
            if (taskKey.equals(key)) {
                progressView.setState(2);
                progressView.setProgress(0.0F);
            }
        }

        @Override
        public void onDownloadComplete(String key, boolean result) {
            // On success the downloaded zip is unzipped into the path of the key's theme, which a
            // rebound holder may no longer show, before the state is set to 3; if unzipping fails
            // the downloaded zip is deleted and the state goes back to 0.
            boolean unzipped = result && ThemeDataHelper.unzipDownloaded(entities, key);
            if (taskKey.equals(key)) {
                progressView.setState(unzipped ? 3 : 0);
                // Rebinds all rows so other holders pick up the new state, and the posted event
                // lets subscribers such as DownloadThemeActivity reload their lists.
                notifyDataSetChanged();
                BusEvent.getInstance().post(ThemeDownloadStateEvent.obtain());
            }
        }

        /**
         * A null entity means the more entry: download widgets are hidden and the more icon is
         * shown on its own background.
         */
        public void bind(SlideshowEntity entity) {
            this.entity = entity;
            String path;
            if (this.entity == null) {
                progressView.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                themeIcon.setBackgroundResource(R.drawable.shape_theme_more_bg);
                themeIcon.setImageResource(R.drawable.vector_slideshow_more_theme);
            } else {
                themeIcon.setBackgroundDrawable(null);
                themeIcon.setTag(R.id.iv_theme_icon, this.entity.getIndex());
                if (ThemeDataHelper.isBuiltIn(this.entity.getThemeEnum())) {
                    // Built-in covers come from the assets, named cover_ followed by the ThemeEnum
                    // name and .webp.
                    path = "file:///android_asset/cover/cover_" + this.entity.getThemeEnum().getName() + ".webp";
                } else {
                    path = this.entity.getResRequestPath();
                }
                ThemeImageLoader.loadCover(activity, path, themeIcon, R.id.iv_theme_icon, this.entity.getIndex());
                // The paths and key are rebuilt before updateDownloadState, since getGroupState
                // and addListener read them.
                zipPaths.clear();
                zipPaths.add(this.entity.getZipPath());
                zipPaths.add(this.entity.getMusicDownPath());
                localPaths.clear();
                localPaths.add(DownloadManager.getSavePath(this.entity.getZipPath()));
                localPaths.add(this.entity.getMusicLocalPath());
                taskKey = this.entity.getZipPath() + this.entity.getIndex();
            }
            // Both updates run on every bind, because a recycled holder may still show the state
            // of its previous theme.
            updateDownloadState();
            updateSelectState();
        }

        public void updateSelectState() {
            if (entity == null) {
                selectIcon.setVisibility(View.GONE);
            } else {
                boolean isSelect = entity.equals(MediaDataRepository.getInstance().getCurrentSlideShow());
                selectIcon.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens AllThemeActivity for a result with request code 13 and no open type, so that
            // screen returns the chosen theme instead of moving on to clip selection.
            if (getAdapterPosition() == 0) {
                activity.startActivityForResult(new Intent(activity, AllThemeActivity.class), 13);
            } else {
                if (!ThemeDataHelper.isBuiltIn(entity.getThemeEnum())) {
                    int state = DownloadManager.getGroupState(taskKey, localPaths, zipPaths);
                    // A download that is already queued or running ignores the tap.
                    if (state == 1 || state == 2) {
                        return;
                    }
                    // Not yet downloaded: a network connection is required, and the row is marked
                    // queued and its icon hidden before both files are handed to DownloadManager.
                    // The tap ends here, so the theme is applied only on a later tap once it is
                    // ready.
                    if (state == 0) {
                        if (!NetworkUtils.isConnected(activity)) {
                            ToastUtils.showResource(activity, R.string.network_request_exception, 500);
                            return;
                        }
                        progressView.setState(1);
                        downloadIcon.setVisibility(View.GONE);
                        List<String> downloadUrl = new ArrayList<>();
                        downloadUrl.add(entity.getZipPath());
                        downloadUrl.add(entity.getMusicDownPath());
                        List<String> localPaths = new ArrayList<>();
                        localPaths.add(DownloadManager.getSavePath(entity.getZipPath()));
                        localPaths.add(entity.getMusicLocalPath());
                        DownloadManager.downloadGroup(taskKey, downloadUrl, localPaths, entity.getSize(), this);
                        return;
                    }
                }
                // Reached for built-in themes and for downloaded ones in any state other than 0, 1
                // or 2; tapping the current theme again does nothing, while any other theme is
                // applied through EditorActivity.applyTheme.
                if (entity.equals(MediaDataRepository.getInstance().getCurrentSlideShow())) {
                    return;
                }
                ((EditorActivity) activity).applyTheme(entity, false);

            }
        }
    }
}
