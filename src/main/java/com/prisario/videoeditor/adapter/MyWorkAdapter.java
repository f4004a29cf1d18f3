/*
 * Lists exported project videos with a preview, update date, duration, and share and more buttons,
 * using the same item layout as the drafts list. onBindViewHolder shows the name line only when
 * the video has a name and resizes the date and duration text to match. removeVideo and
 * updateVideo change the shared list and rebind all rows. updateVideo also writes the changed
 * record through SqliteDataFetchHelper before redrawing.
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
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.util.List;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.MyWorkViewHolder> {

    private Context context;
    /**
     * Held by reference; getVideos returns it and setVideos swaps it.
     */
    private List<ProjectVideo> videos;
    private MyWorkListener listener;

    public MyWorkAdapter(Context context, List<ProjectVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public List<ProjectVideo> getVideos() {
        return videos;
    }

    /**
     * Removes by index, then redraws, so the listeners receive fresh positions.
     */
    public void removeVideo(int removePosition) {
        videos.remove(removePosition);
        notifyDataSetChanged();
    }

    /**
     * Changes the item in place, saves it through SqliteDataFetchHelper, then rebinds; the row
     * then loads its preview from newPath.
     */
    public void updateVideo(int updatePosition, String newName, String newPath) {
        ProjectVideo projectVideo = videos.get(updatePosition);
        projectVideo.setName(newName);
        projectVideo.setPath(newPath);
        SqliteDataFetchHelper.updateProjectVideo(projectVideo);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyWorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_work_layout, parent, false);
        return new MyWorkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWorkViewHolder holder, final int position) {
        final ProjectVideo video = videos.get(position);
        // A null video is not bound.
        if (video == null) {
            return;
        }
        LogUtils.log("path----", "path===" + video.getPath());
        // Any non-empty name counts here, unlike the drafts list, which also hides default and
        // auto-draft names.
        if (!EmptyUtils.isEmpty(video.getName())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(video.getName());
            // Named rows: a 12sp date, an 8sp duration and 8dp top margins.
            holder.dateText.setTextSize(12f);
            holder.durationText.setTextSize(8f);
            ((RelativeLayout.LayoutParams) holder.dateText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 8f);
            ((RelativeLayout.LayoutParams) holder.durationText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 8f);
        } else {
            // Unnamed rows: a 16sp date, a 12sp duration, and 24dp and 20dp margins. Both branches
            // set every value because holders are recycled.
            holder.nameText.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.dateText.setTextSize(16f);
            holder.durationText.setTextSize(12f);
            ((RelativeLayout.LayoutParams) holder.dateText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 24f);
            ((RelativeLayout.LayoutParams) holder.durationText.getLayoutParams()).topMargin = DimenUtil.dpToPx(context, 20f);
        }
        // The preview comes from the video path, center-cropped and decoded at 400x400 with no
        // transition, using Glide's default caching.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(video.getPath());
        requestBuilder.centerCrop();
        requestBuilder.override(400, 400);
        requestBuilder.dontAnimate();
        requestBuilder.into(holder.previewImage);

        // With no update time the date text is cleared, because holders are recycled.
        if (!EmptyUtils.isEmpty(video.getUpdateTime()))
            holder.dateText.setText(TimeUtils.formatTime(video.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm"));
        else
            holder.dateText.setText("");
        // Duration text comes from TimeUtils.formatDuration.
        holder.durationText.setText(TimeUtils.formatDuration(video.getDuration()));
        holder.shareButton.setImageResource(R.drawable.vector_share_selector);
        holder.moreButton.setImageResource(R.drawable.vector_show_more_selector);
        holder.durationIcon.setImageResource(R.drawable.vector_duration);
        // Tapping anywhere in the preview area opens the item; there is no separate edit button.
        holder.previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Share sends the path of the video as bound, not its position.
                    listener.onShareClick(video.getPath());
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the more button's top-left corner in window coordinates at tap time.
                int[] moreLocation = new int[2];
                holder.moreButton.getLocationInWindow(moreLocation);
                if (listener != null) {
                    listener.onMoreClick(position, moreLocation);
                }
            }
        });
    }

    public void setListener(MyWorkListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying, so the caller has to trigger the redraw.
     */
    public void setVideos(List<ProjectVideo> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holder for the shared item layout; it keeps the preview container as the click target.
     */
    class MyWorkViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewImage;
        private TextView dateText;
        private TextView durationText;
        private TextView nameText;
        private AppCompatImageView shareButton, moreButton, durationIcon;
        private RelativeLayout previewLayout;

        public MyWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            previewLayout = itemView.findViewById(R.id.rl_work_preview);
            previewImage = itemView.findViewById(R.id.work_preview);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
            durationIcon = itemView.findViewById(R.id.img_duration);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * Callbacks for row taps; positions come from the most recent bind.
     */
    public interface MyWorkListener {
        void onItemClick(int position);

        void onShareClick(String videoPath);

        void onMoreClick(int position, int[] moreLocation);
    }
}
