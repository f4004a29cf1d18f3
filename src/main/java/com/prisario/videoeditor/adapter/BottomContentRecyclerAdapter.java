/*
 * Manages the strip of chosen media items: each cell shows an 80x80 thumbnail, a duration label
 * for videos and a delete button whose click is only reported to an OnItemActionListener.
 * removeItemWithAnimation is the adapter's own way to drop an item and fade its view out. Drag
 * reordering happens in the view holder, which swaps entries in the adapter list and mirrors each
 * move into the shared MediaDataRepository operation list through swapOperate. Positions in both
 * lists point to the same item only while both are reordered together. When a drag ends,
 * onItemClear restores the cell and rebinds every cell.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.ItemMoveCallback;
import com.prisario.videoeditor.view.recyclerview.ItemSelectionListener;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;

public class BottomContentRecyclerAdapter extends RecyclerView.Adapter<BottomContentRecyclerAdapter.MyViewHolder> {

    /**
     * Shared by reference: getItems hands out this same object, and replaceItems clears and
     * refills it instead of swapping in a new list.
     */
    private ArrayList<MediaItem> items;
    private Context context;
    private OnItemActionListener actionListener;
    private OnSwapFailedListener swapFailedListener;

    public BottomContentRecyclerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Accepts 0 through getItemCount() - 1, so for an empty or null list no position is valid.
     */
    private boolean isValidPosition(int position) {
        return (position < getItemCount() && position > -1);
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    /**
     * Removes the item and notifies the removal at once, then fades the given view from opaque to
     * transparent over 600 ms. Positions at or past the end are ignored.
     */
    public void removeItemWithAnimation(final View view, final int position) {
        if (position >= this.items.size())
            return;
        this.items.remove(position);
        notifyItemRemoved(position);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(600);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade, the full refresh is posted to run later on the view's thread,
                // and alpha goes back to 1 because the view can be reused for another item.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Thumbnails are decoded as 80x80 bitmaps and bypass the disk cache.
        RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap().load(this.items.get(position).path);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.override(80, 80);
        builder.into(holder.selectImage);

        // video: show the trimmed duration, or the full one when untrimmed
        if (this.items.get(position).type == 2) {
            long duration = this.items.get(position).tempDuration;
            if (duration == 0)
                duration = this.items.get(position).duration;
            // A clip whose full duration is below 1000 ms is shown as 1000 ms.
            if (this.items.get(position).duration < 1000) {
                holder.durationText.setText(TimeUtils.format(1000, "mm:ss"));
            }
            else {
                // Durations above 3,600,000 ms (one hour) switch to the format with hours.
                holder.durationText.setText(duration > 3600 * 1000 ? TimeUtils.formatWithHours(duration) : TimeUtils.format(duration, "mm:ss"));
            }

        }
        else {
            // Non-video items get an empty label so a recycled cell does not keep a previous
            // video's duration.
            holder.durationText.setText("");
        }

        holder.deleteImage.setImageResource(R.drawable.vector_delete);
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check: deleting before setOnItemActionListener throws. The position is
                // the current adapter one, read at click time.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION)
                    return;
                actionListener.onItemDeleted(holder.itemView, currentPosition);
            }
        });
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnSwapFailedListener(OnSwapFailedListener listener) {
        this.swapFailedListener = listener;
    }

    /**
     * Adds without any notify call, so the RecyclerView shows the item only after a later notify;
     * with a null list the item is dropped.
     */
    public void addItem(MediaItem item) {
        if (this.items != null) {
            this.items.add(item);
        }
    }

    /**
     * A null or empty argument returns early and leaves the current items in place, so this method
     * cannot empty the strip.
     */
    public void replaceItems(ArrayList<MediaItem> newItems) {
        if (EmptyUtils.isEmpty(newItems))
            return;

        if (this.items != null && this.items.size() > 0) {
            items.clear();
        }

        items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public BottomContentRecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottem_content, viewGroup, false);
        return new BottomContentRecyclerAdapter.MyViewHolder(view);
    }

    public interface OnItemActionListener {
        void onItemDeleted(View view, int position);

        void onDragStarted();
    }

    public interface OnSwapFailedListener {
        void onSwapFailed();
    }

    /**
     * View holder that also takes drag callbacks: selection starts a drag, each move reorders the
     * data, and clear ends the drag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener, ItemMoveCallback {

        ImageView selectImage;
        ImageView deleteImage;
        TextView durationText;
        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
            selectImage = itemView.findViewById(R.id.image_select);
            deleteImage = itemView.findViewById(R.id.delete_img);
            durationText = itemView.findViewById(R.id.bottom_duration);
        }

        @Override
        public void onItemMove(int fromPos, int toPos) {
            // The move runs only when both positions fall inside the repository's operation list
            // and inside this adapter's list; positions past the repository list report a failed
            // swap, while positions inside it but outside the adapter list do nothing at all.
            if (fromPos < MediaDataRepository.getInstance().getDataOperate().size() && toPos < MediaDataRepository.getInstance().getDataOperate().size()) {
                if (isValidPosition(fromPos) && isValidPosition(toPos)) {
                    // Adjacent swaps move the item step by step: moving 1 to 3 in [A, B, C, D]
                    // gives [A, C, B, D] and then [A, C, D, B], so the items in between shift back
                    // by one.
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(items, i, i + 1);
                        }
                    }
                    else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(items, i, i - 1);
                        }
                    }
                    // The repository gets the same from and to positions so its order follows this
                    // list; no notifyItemMoved is sent, and the redraw comes from onItemClear.
                    MediaDataRepository.getInstance().swapOperate(fromPos, toPos);
                }
            }
            else {
                if (swapFailedListener != null) {
                    swapFailedListener.onSwapFailed();
                }
            }
        }

        @Override
        public void onItemClear() {
            // Undoes the half alpha set when the drag started, then rebinds every cell so
            // thumbnails and labels match the new order.
            itemView.setAlpha(1.0f);
            notifyDataSetChanged();
        }

        @Override
        public void onItemSelected() {
            if (actionListener != null)
                actionListener.onDragStarted();
            // Blinks the cell (opaque, transparent, opaque over 500 ms, decelerating), then leaves
            // it at half alpha to mark it as dragged until onItemClear.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f, 1f);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
        }
    }
}
