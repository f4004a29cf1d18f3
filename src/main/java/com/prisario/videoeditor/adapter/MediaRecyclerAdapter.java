/*
 * Lists local media items grouped under section headers: sectionKeys gives the header order, and
 * itemsBySection maps each key to its items. The sectioned base class calls getSectionCount,
 * getItemCountForSection and getSectionHeaderTitle to lay out headers, then calls
 * onBindItemViewHolder with a section and an in-section position. Each bind checks the item's file
 * on disk. A missing file gets a blank tile that only toasts on tap. A present file gets a Glide
 * thumbnail, a video duration label, and click, long-click and touch-end callbacks through
 * MediaActionListener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.ImageView.SquareImg;
import com.media.moviestudio.R;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaRecyclerAdapter extends SimpleSectionedAdapter<MediaRecyclerAdapter.MediaViewHolder> {

    private Context context;
    /**
     * Header titles in display order; each value is also a key into itemsBySection.
     */
    private ArrayList<String> sectionKeys;
    /**
     * Items per section key. Every key in sectionKeys needs an entry here, because
     * getItemCountForSection reads its size without a null check.
     */
    private HashMap<String, ArrayList<MediaItem>> itemsBySection;
    private MediaActionListener itemListener;

    //不同的日期对应的不同的item数据项列表
    public MediaRecyclerAdapter(Context context, ArrayList<String> sectionKeys, HashMap<String, ArrayList<MediaItem>> itemsBySection) {
        this.context = context;
        this.sectionKeys = sectionKeys;
        this.itemsBySection = itemsBySection;
        notifyDataSetChanged();
    }

    /**
     * Turns milliseconds into mm:ss without capping minutes and drops the sub-second part.
     * Example: 3,725,000 ms is 3725 s, which is 62 minutes and 5 seconds, giving "62:05"; 65,000
     * ms gives "01:05".
     */
    private String formatDuration(long duration) {

        int localDu = (int) (duration / 1000);
        int minutes = localDu / 60;

        int seconds = localDu % 60;

        String minutString = (minutes < 10) ? "0" + minutes : minutes + "";
        String secondString = (seconds < 10) ? "0" + seconds : seconds + "";

        return minutString + ":" + secondString;
    }

    @Override
    protected int getSectionCount() {
        // A null key list counts as zero sections.
        return sectionKeys == null ? 0 : sectionKeys.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return 0 + itemsBySection.get(sectionKeys.get(section)).size();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_time_head_recycler_layout;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        return sectionKeys.get(section);
    }

    @Override
    protected int getTitleTextID() {
        return R.id.time_header;
    }

    @Override
    protected MediaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fragment_media_layout, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(MediaViewHolder holder, int section, int position) {
        ArrayList<MediaItem> items = itemsBySection.get(sectionKeys.get(section));
        // Covers a key with no mapped list.
        if (items == null) return;
        LogUtils.log("onBindItemViewHolder-path", "path===" + items.get(position).toString() + ", rootpath==" + PathConfig.editorRoot);
        // Existence is checked on every bind, so a file deleted after the lists were built shows
        // as an empty tile.
        File file = new File(items.get(position).path);
        if (!file.exists()) {
            // Cancels any earlier Glide load into this recycled view so it cannot arrive after the
            // image is cleared.
            Glide.with(context).clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
            holder.durationText.setText("");
            // A recycled holder may still carry the touch listener from an existing file; removing
            // it stops onItemTouchEnd for missing files.
            holder.thumbnail.setOnTouchListener(null);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToast(context, context.getString(R.string.file_not_exist));
                }
            });
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemLongClick(items.get(position));
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also run the click listener's toast.
                    return false;
                }
            });
            // Stops here, so the thumbnail load, duration text and regular listeners below are
            // skipped.
            return;
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(items.get(position).path);
        requestBuilder.centerCrop();
        // Thumbnails are not written to Glide's disk cache and are decoded at 200x200 pixels.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.override(200, 200);
        requestBuilder.into(holder.thumbnail);

        // type 2 is a video; durations above one hour use the minutes:seconds format
        holder.durationText.setText(items.get(position).type == 2 ? items.get(position).duration < 1000 ? TimeUtils.formatTime(1000, "mm:ss") : items.get(position).duration <= 3600000 ? TimeUtils.formatTime(items.get(position).duration, "mm:ss") : formatDuration(items.get(position).duration) : "");
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The item is read from the list on each tap, using the position captured at
                    // bind time.
                    MediaItem mediaItem = items.get(position);
                    itemListener.onItemClick(v, mediaItem);
                }
            }
        });

        //long click
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(items.get(position));

                }
                // Returning true consumes the long press, unlike the missing-file branch.
                return true;
            }
        });
        //touch listener
        holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on every finger lift over the thumbnail, whether or not a click or long
                // click was recognized.
                if (event.getAction() == MotionEvent.ACTION_UP && itemListener != null) {
                    itemListener.onItemTouchEnd();
                }
                // Returning false lets the view go on with its own click and long-click handling.
                return false;
            }
        });
    }

    /**
     * 清除选中
     */
    public void clearSelection() {
        // Sets isSelected to false on every item in every section. It does not redraw, and this
        // adapter's binding does not read the flag.
        for (int i = 0; i < sectionKeys.size(); i++) {
            ArrayList<MediaItem> mediaItems = itemsBySection.get(sectionKeys.get(i));
            for (int j = 0; j < mediaItems.size(); j++) {
                MediaItem item = mediaItems.get(j);
                item.isSelected = false;
            }
        }
    }


    /**
     * The listeners bound to each row read this field when an event happens, so rows already on
     * screen use the new listener.
     */
    public void setItemListener(MediaActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 回调事件监听
     */
    public interface MediaActionListener {
        /**
         * Receives the tapped view and item; only called for files that exist.
         */
        void onItemClick(View v, MediaItem item);

        /**
         * Called for both missing and existing files.
         */
        void onItemLongClick(MediaItem item);

        /**
         * Called on ACTION_UP over an existing file's thumbnail.
         */
        void onItemTouchEnd();

    }

    /**
     * Holds the square thumbnail and duration label of one media cell.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        SquareImg thumbnail;
        TextView durationText;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_img);
            durationText = itemView.findViewById(R.id.duration);
            RelativeLayout mRlBg = itemView.findViewById(R.id.rl_bg);

        }
    }
}
