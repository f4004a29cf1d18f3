/*
 * Shows saved project drafts as rows with a cover image, creation date, duration, and edit, share
 * and more buttons. onBindViewHolder uses the project name to decide whether the name line
 * appears, then resizes the date and duration text to match. Button taps go to MyDraftListener
 * with the position bound at that time. removeDraft changes the shared list and rebinds every row,
 * which also refreshes the positions the listeners capture.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.entity.Project;
import com.app.library.DimenUtil;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.util.List;

public class MyDraftsAdapter extends RecyclerView.Adapter<MyDraftsAdapter.MyDraftViewHolder> {

    private Context context;
    /**
     * Held by reference; getDrafts returns this same list.
     */
    private List<Project> drafts;
    private MyDraftListener listener;

    public MyDraftsAdapter(Context context, List<Project> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    public List<Project> getDrafts() {
        return drafts;
    }

    /**
     * Removes by index and redraws all rows; an index out of range throws from List.remove.
     */
    public void removeDraft(int removePosition) {
        drafts.remove(removePosition);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyDraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_work_layout, parent, false);
        return new MyDraftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDraftViewHolder holder, final int position) {
        final Project project = drafts.get(position);
        // A null draft is not bound.
        if (project == null) {
            return;
        }
        // A name is shown only if it is non-empty, not the default project name and free of
        // "AutoDraft_". Unnamed and auto-saved drafts therefore show just the date and duration.
        if (!EmptyUtils.isEmpty(project.getProjectName()) && !project.getProjectName().equals(PathConfig.DEFAULT_PROJECT_NAME) && !project.getProjectName().contains("AutoDraft_")) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(project.getProjectName());
            // Named layout: a 12sp date and an 8sp duration, pulled up to 8dp top margins to fit
            // under the name.
            holder.dateText.setTextSize(12f);
            holder.durationText.setTextSize(8f);
            ((RelativeLayout.LayoutParams) holder.dateText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 8f);
            ((RelativeLayout.LayoutParams) holder.durationText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 8f);
        } else {
            // Both branches set every size and margin, because a recycled holder keeps the
            // previous row's values. The margins are edited in place on the existing
            // RelativeLayout params.
            holder.nameText.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.dateText.setTextSize(16f);
            holder.durationText.setTextSize(12f);
            ((RelativeLayout.LayoutParams) holder.dateText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 24f);
            ((RelativeLayout.LayoutParams) holder.durationText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 20f);
        }
        // The cover loads with both disk and memory caching off, so each bind reads the file
        // currently at the cover path. It is decoded at 400x400 with no transition.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(project.getCoverPath());

        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.centerCrop();
        requestBuilder.override(400, 400);
        requestBuilder.dontAnimate();
        requestBuilder.into(holder.preview);

        // Creation time is shown as month/day/year hours:minutes.
        holder.dateText.setText(TimeUtils.formatTime(project.getCreateTime().getTime(), "MM/dd/yyyy HH:mm"));
        holder.durationText.setText(TimeUtils.formatDuration(project.getDuration()));
        holder.durationIcon.setImageResource(R.drawable.vector_duration);
        holder.shareButton.setImageResource(R.drawable.vector_share_selector);
        holder.moreButton.setImageResource(R.drawable.vector_show_more_selector);
        holder.editButton.setImageResource(R.drawable.vector_drafts_edit);
        // Edit reports only the position; share also passes the bound Project.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(project, position);
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the more button's top-left corner in window coordinates at tap time, so
                // the values reflect the current scroll.
                int[] moreLocation = new int[2];
                holder.moreButton.getLocationInWindow(moreLocation);
                if (listener != null) {
                    listener.onMoreClick(position, moreLocation);
                }
            }
        });
    }

    /**
     * The click handlers read this field when tapped, so rows already bound use the new listener.
     */
    public void setListener(MyDraftListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * Holder for the shared item_my_work_layout. The preview container is looked up only as a
     * local variable.
     */
    class MyDraftViewHolder extends RecyclerView.ViewHolder {

        private ImageView preview;
        private TextView dateText;
        private TextView durationText;
        private AppCompatImageView shareButton, moreButton, editButton;
        private TextView nameText;
        private AppCompatImageView durationIcon;

        public MyDraftViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout previewLayout = itemView.findViewById(R.id.rl_work_preview);
            preview = itemView.findViewById(R.id.work_preview);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
            editButton = itemView.findViewById(R.id.play_or_edit_img);
            durationIcon = itemView.findViewById(R.id.img_duration);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * Callbacks for the three row buttons; positions come from the most recent bind.
     */
    public interface MyDraftListener {
        void onEditClick(int position);

        void onShareClick(Project project, int position);

        void onMoreClick(int position, int[] moreLocation);
    }
}
