/*
 * Shows the clips being edited as thumbnails with a type icon and a duration label, and keeps a
 * selection highlight through each item's isSelected flag. Tapping a cell clears every flag, marks
 * that item, tells the OnChildEditListener and rebinds all cells; selectItem and
 * clearAllSelections let the owner set the flags directly. Dragging runs in the view holder, which
 * reorders the adapter list and reports drag start, each move and drag end to the same listener.
 * Every bind also fires the optional OnItemBoundListener.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.ItemMoveCallback;
import com.prisario.videoeditor.view.recyclerview.ItemSelectionListener;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChildEditorMediaAdapter extends RecyclerView.Adapter<ChildEditorMediaAdapter.MyViewHolder> {
    /**
     * Selection flags live on the MediaItem objects, so a selection follows its item when the list
     * is reordered.
     */
    private ArrayList<MediaItem> items;
    private Context context;
    private OnChildEditListener editListener;
    private OnItemBoundListener boundListener;

    public ChildEditorMediaAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    private boolean isValidPosition(int position) {
        return (position < getItemCount() && position > -1);
    }

    private void deselectAll() {
        for (MediaItem item : items) {
            item.isSelected = false;
        }
    }

    /**
     * Same effect as deselectAll and also without a notify call; the highlight disappears on
     * screen only after the next rebind.
     */
    public void clearAllSelections() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = false;
        }
    }

    /**
     * Marks one more item without clearing the others, so a single selection needs
     * clearAllSelections first; positions past the end are ignored, and the whole list is rebound.
     */
    public void selectItem(int position) {
        if (position > (items.size() - 1))
            return;
        items.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildEditorMediaAdapter.MyViewHolder holder, final int position) {
        if (getItems() == null)
            return;
        MediaItem item = getItems().get(position);
        if (item == null)
            return;
        // type 1 is an image, type 2 a video
        if (item.type == 1) {
            holder.typeImage.setBackgroundResource(R.drawable.vector_image);
            // An unset trimmed duration (0) falls back to the full one; images show it without the
            // one-second minimum or the hour format used for videos.
            long duration = item.tempDuration == 0 ? item.duration : item.tempDuration;
            holder.durationText.setText(TimeUtils.format(duration, "mm:ss"));
        } else if (item.type == 2) {
            holder.typeImage.setBackgroundResource(R.drawable.vector_video);
            long duration = item.tempDuration == 0 ? item.duration : item.tempDuration;
            // Anything shorter than a second is shown as 1000 ms, and above 3,600,000 ms (one
            // hour) the format with hours is used.
            if (duration < 1000) {
                holder.durationText.setText(TimeUtils.format(1000, "mm:ss"));
            } else {
                holder.durationText.setText(duration > 3600 * 1000 ? TimeUtils.formatWithHours(duration) : TimeUtils.format(duration, "mm:ss"));
            }

        }
        // Previews are center-cropped to 400x400 and bypass the disk cache.
        RequestBuilder<Drawable> builder = Glide.with(context).load(items.get(position).path);
        builder.centerCrop();
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.override(400, 400);
        builder.into(holder.selectImage);
        if (getItems().get(position).isSelected) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting this one leaves one item selected; the
                // position is the one captured at bind time, and the full rebind redraws both the
                // old and the new highlight.
                deselectAll();
                items.get(position).isSelected = true;
                if (editListener != null) {
                    editListener.onItemClick(v, position);
                }
                notifyDataSetChanged();
            }
        });

        // Bound positions are never negative, so the listener is called on every bind, including
        // the rebinds caused by notifyDataSetChanged.
        if (position >= 0) {
            LogUtils.log("kajd", "askkla");
            if (boundListener != null) {
                boundListener.onItemBound();
            }
        }
    }

    public void setOnChildEditListener(OnChildEditListener listener) {
        this.editListener = listener;
    }

    public void setOnItemBoundListener(OnItemBoundListener listener) {
        this.boundListener = listener;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ChildEditorMediaAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_edit, viewGroup, false);
        return new ChildEditorMediaAdapter.MyViewHolder(view);
    }

    public interface OnItemBoundListener {
        void onItemBound();
    }

    public interface OnChildEditListener {
        void onDragStarted();

        void onItemMove(int previousPosition, int currentPosition);

        void onItemClick(View view, int position);

        void onDragEnded();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener, ItemMoveCallback {
        ImageView selectImage;
        AppCompatImageView typeImage;
        RelativeLayout selectLayout;
        TextView durationText;
        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
            selectImage = itemView.findViewById(R.id.image_select);
            selectLayout = itemView.findViewById(R.id.rl_media_select);
            typeImage = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);
        }

        @Override
        public void onItemMove(int fromPos, int toPos) {
            // Adjacent swaps move the dragged item and shift the rest by one: moving 3 to 0 in [A,
            // B, C, D] goes through [A, B, D, C] and [A, D, B, C] to [D, A, B, C]. Invalid
            // positions change and report nothing.
            if (isValidPosition(fromPos) && isValidPosition(toPos)) {
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                if (editListener != null) {
                    // The listener receives the original from and to positions; this adapter sends
                    // no notifyItemMoved itself.
                    editListener.onItemMove(fromPos, toPos);
                }
            }
        }

        @Override
        public void onItemClear() {
            // Restores full opacity after the half alpha left by onItemSelected; no rebind happens
            // here, and the listener's onDragEnded is told instead.
            itemView.setAlpha(1.0f);
            if (editListener != null) {
                editListener.onDragEnded();
            }
        }

        @Override
        public void onItemSelected() {
            if (editListener != null)
                editListener.onDragStarted();
            // Blinks the cell from opaque to transparent and back over 500 ms, then leaves it at
            // half alpha while it is dragged.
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
