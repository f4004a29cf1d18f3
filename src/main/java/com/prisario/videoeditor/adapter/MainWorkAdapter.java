/*
 * Shows project videos as thumbnail tiles with a duration label, and can turn the last entry into
 * an add tile. getItemViewType gives that last entry type 0 and every other entry type 1.
 * onCreateViewHolder maps the type to a holder class, and onBindViewHolder branches on that class,
 * so the two methods must agree on the mapping. Taps on either kind of tile go to the shared
 * listener with the position captured at bind time.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.List;

public class MainWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference and not copied. When showAddItem is true, the last element stands for the
     * add tile and is still counted by getItemCount.
     */
    private List<ProjectVideo> videos;
    private Context context;
    /**
     * When true, the final list position is drawn as the add tile instead of as a video.
     */
    private boolean showAddItem;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private ItemClickListener listener;

    public MainWorkAdapter(Context context, List<ProjectVideo> videos, boolean showAddItem) {
        this.context = context;
        this.videos = videos;
        this.showAddItem = showAddItem;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and showAddItem true, position 4 gets type 0 and positions 0 to
        // 3 get type 1. With showAddItem false, every position is type 1. An empty list has no
        // positions, so the comparison with -1 never runs.
        if (position==videos.size()-1&&showAddItem){
            return 0;
        }else{
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both types inflate the same item layout; only the holder class differs.
        if (viewType==0){
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout,parent,false);
            return new AddDraftViewHolder(itemView);
        }else{
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout,parent,false);
            return new MainWorkViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectVideo video=videos.get(position);
        // Returns before the holder type is tested, so a null entry of either type binds nothing.
        if (video==null){
            return;
        }
        if (holder instanceof MainWorkViewHolder){
            MainWorkViewHolder mainWorkViewHolder=(MainWorkViewHolder)holder;
            // Loads the video path as a thumbnail, center-cropped and decoded at 200x200 pixels.
            RequestBuilder<Drawable> requestBuilder=Glide.with(context)
                    .load(video.getPath());
            requestBuilder.centerCrop();
            requestBuilder.override(200,200);
            requestBuilder.into(mainWorkViewHolder.previewImage);
            mainWorkViewHolder.durationText.setText(TimeUtils.formatTime(video.getDuration(),"mm:ss"));
            mainWorkViewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        // Reports the position from this bind rather than the ProjectVideo, so the
                        // receiver looks the item up itself.
                        listener.onItemClick(position);

                    }
                }
            });
        }else if (holder instanceof AddDraftViewHolder){
            AddDraftViewHolder addDraftViewHolder=(AddDraftViewHolder) holder;
            // The add tile shows a fixed vector icon; the entry at this position supplies no
            // display data.
            addDraftViewHolder.previewImage.setImageResource(R.drawable.vector_add_drafts);
            addDraftViewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onItemClick(position);

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Video tile holder: the rounded preview and the duration text from the shared layout.
     */
    class MainWorkViewHolder extends RecyclerView.ViewHolder{

        private RoundAngleImageView previewImage;
        private TextView durationText;

        public MainWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage=itemView.findViewById(R.id.img_main_snopshot);
            durationText=itemView.findViewById(R.id.main_txt_duration);
        }
    }

    /**
     * Add tile holder; it reads the same preview id and leaves the layout's duration text
     * untouched.
     */
    class AddDraftViewHolder extends RecyclerView.ViewHolder{

        private RoundAngleImageView previewImage;

        public AddDraftViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage=itemView.findViewById(R.id.img_main_snopshot);
        }
    }
}
