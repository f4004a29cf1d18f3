/*
 * Lays out a list of Project drafts with three cell kinds: a no-data cell, a spinning loading
 * cell, and draft cells. The kind is chosen from the position and two flags fixed at construction.
 * Draft cells show a cover image and duration, except the last entry, which shows an add-drafts
 * icon in place of its own cover. Taps on draft cells go to an ItemClickListener by position, and
 * taps on the no-data image go to an OnNoDataClickListener. The loading cell's animator is
 * cancelled whenever its holder is rebound or recycled.
 */
package com.prisario.videoeditor.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.loading.CustomLoadingView;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.List;

public class MainDraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on these values.
     */
    private static int VIEW_TYPE_DRAFT = 1;
    private static int VIEW_TYPE_LOADING = 2;
    private static int VIEW_TYPE_NO_DATA = 0;
    /**
     * Both flags are set only by the constructor.
     */
    private boolean showLoading;
    private boolean showNoData;
    private List<Project> drafts;
    private Context context;
    private ItemClickListener itemClickListener;
    private OnNoDataClickListener noDataListener;

    public interface OnNoDataClickListener {
        void onNoDataClick();
    }

    public MainDraftsAdapter(Context context, List<Project> drafts, boolean showNoData, boolean showLoading) {
        this.drafts = drafts;
        this.context = context;
        this.showNoData = showNoData;
        this.showLoading = showLoading;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnNoDataClickListener(OnNoDataClickListener noDataListener) {
        this.noDataListener = noDataListener;
    }

    @Override
    public int getItemCount() {
        // Every list entry is one cell, including the entry shown as no-data, loading or
        // add-drafts.
        return drafts.size();
    }

    @Override
    public int getItemViewType(int position) {

        LogUtils.log("getItemViewType", "getItemViewType==" + position + ", mProjects.size==" + drafts.size() + ", showLoadData==" + showLoading);
        // Only position 0 can get a special type. With showNoData and a one-entry list it is the
        // no-data cell; otherwise, with showLoading and more than one entry, it is the loading
        // cell. Every other case is a draft. For example, three entries with showLoading give
        // loading, draft, then the add-drafts cell, and one entry without showNoData gives a
        // single add-drafts cell.
        if (showNoData && drafts.size() == 1) {
            if (position == 0) return VIEW_TYPE_NO_DATA;
        } else if (drafts.size() > 1 && showLoading) {
            if (position == 0) {
                LogUtils.log("getItemViewType", "getItemViewType");
                return VIEW_TYPE_LOADING;
            }
        }
        return VIEW_TYPE_DRAFT;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NoDataHolder) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.imageView.setImageResource(R.mipmap.main_drafts_fengmian);
            noDataHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noDataListener != null) {
                        noDataListener.onNoDataClick();
                    }
                }
            });
        } else if (holder instanceof DraftHolder) {
            // The entry is fetched before the last-position check, so even the add-drafts slot
            // needs a non-null Project, or it is left unbound with no click handler.
            Project project = drafts.get(position);
            if (project == null) return;
            DraftHolder draftHolder = (DraftHolder) holder;
            // The last entry's own data is ignored; it becomes the add-drafts button with an empty
            // duration.
            if (position == drafts.size() - 1) {
                draftHolder.coverImage.setImageResource(R.drawable.vector_add_drafts);
                draftHolder.durationText.setText("");

            } else {
                LogUtils.log("onBindViewHolder", "getCoverPath==" + project.getCoverPath());
                // Covers skip the disk and memory caches, so an updated
                // cover file at the same path is picked up.
                RequestBuilder<Drawable> request = Glide.with(context).load(project.getCoverPath());
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.skipMemoryCache(true);
                // The cover is requested at 800x800 and fitted inside the view without cropping.
                request.override(800, 800);
                request.fitCenter();
                request.into(draftHolder.coverImage);
                draftHolder.durationText.setText(TimeUtils.formatTime(project.getDuration(), "mm:ss"));
            }

            draftHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the position from this bind. The add-drafts cell uses the same
                        // callback and is told apart only by being the last position.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            LogUtils.log("LoadDataHolder", "LoadDataHolder");
            loadingHolder.coverImage.setImageResource(R.mipmap.draft_load);
            // Spins the loading view 1000 times at one second per turn; any animator from an
            // earlier bind of this holder is cancelled first.
            if (loadingHolder.animator != null) {
                loadingHolder.animator.cancel();
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(loadingHolder.loadingView, "Rotation", 0f, 360f);
            animator.setRepeatCount(1000);
            animator.setDuration(1000);
            loadingHolder.animator = animator;
            animator.start();
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            if (loadingHolder.animator != null) {
                loadingHolder.animator.cancel();
                loadingHolder.animator = null;
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only the three ids checked below, so holder is always assigned.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_NO_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.main_no_data_layout, parent, false);
            holder = new NoDataHolder(view);
        } else if (viewType == VIEW_TYPE_DRAFT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            holder = new DraftHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_draft_load_layout, parent, false);
            holder = new LoadingHolder(view);
        }

        return holder;
    }

    class NoDataHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public NoDataHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.no_data_img);
        }
    }

    class DraftHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView coverImage;
        private TextView durationText;

        public DraftHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_main_snopshot);
            durationText = itemView.findViewById(R.id.main_txt_duration);
        }
    }


    class LoadingHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView coverImage;
        CustomLoadingView loadingView;
        ObjectAnimator animator;

        public LoadingHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_load);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }

}
