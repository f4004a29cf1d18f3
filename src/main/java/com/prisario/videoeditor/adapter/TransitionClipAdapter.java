/*
 * Shows clips as thumbnails with a type icon and a duration label, and tracks one selected clip
 * through each MediaItem's isSelected flag. A tap clears every flag, marks the tapped clip,
 * informs the OnClipSelectListener and redraws all rows. During a drag, onItemSelected asks the
 * listener to clear its selection and blinks the row down to half opacity. onItemMove then shifts
 * the clip inside the shared list, and onItemClear restores full opacity and redraws. Index 0 is
 * never a drop target.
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
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.ItemMoveCallback;
import com.prisario.videoeditor.view.recyclerview.ItemSelectionListener;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;

public class TransitionClipAdapter extends RecyclerView.Adapter<TransitionClipAdapter.ClipViewHolder>
{
    private Context context;
    private ArrayList<MediaItem> clips;
    private OnClipSelectListener listener;
    private OnItemBoundListener itemBoundListener;

    public TransitionClipAdapter(Context context, ArrayList<MediaItem> clips)
    {
        this.context = context;
        this.clips = clips;
    }

    private void clearSelectionState()
    {
        for (MediaItem item : clips)
        {
            item.isSelected = false;
        }
    }

    /**
     * True only for 0 through getItemCount() - 1; -1 and the item count itself are rejected.
     */
    private boolean isValidPosition(int position)
    {
        return position < getItemCount() && position > -1;
    }


    public void clearSelection()
    {
        for (int i = 0; i < clips.size(); i++)
        {
            clips.get(i).isSelected = false;
        }
    }

    /**
     * Sets only this clip's flag and leaves the others as they are; clearSelection resets them. A
     * position past the end returns without change.
     */
    public void selectPosition(int position)
    {
        if (position > clips.size() - 1)
        {
            return;
        }
        clips.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public void setOnClipSelectListener(OnClipSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ClipViewHolder holder, final int position)
    {
        if (clips == null)
        {
            return;
        }
        MediaItem item = clips.get(position);
        if (item == null)
        {
            return;
        }
        if (item.type == 1)
        {
            // A type 1 clip with no duration is given 2000 ms. The value is written back into the
            // item, so it stays for later binds.
            if (item.duration == 0)
            {
                item.duration = 2000;
            }
            holder.typeIcon.setBackgroundResource(R.drawable.vector_image);
            holder.durationText.setText(TimeUtils.formatDuration(item.duration, "mm:ss"));
        } else if (item.type == 2)
        {
            holder.typeIcon.setBackgroundResource(R.drawable.vector_video);
            // A non-zero tempDuration takes precedence over duration. Anything under one second
            // shows as one second; for example, 400 ms displays as the mm:ss form of 1000 ms.
            // Durations above 3,600,000 ms (one hour) use the hours format instead.
            long duration = item.tempDuration == 0 ? item.duration : item.tempDuration;
            if (duration < 1000)
            {
                holder.durationText.setText(TimeUtils.formatDuration(1000L, "mm:ss"));
            } else
            {
                holder.durationText.setText(duration > 1000 * 60 * 60 ? TimeUtils.formatDurationWithHours(duration) : TimeUtils.formatDuration(duration, "mm:ss"));
            }
        }
        // thumbnail
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(clips.get(position).path);
        requestBuilder.centerCrop();
        // Thumbnails skip Glide's disk cache and are decoded at 400 by 400 pixels, center-cropped
        // to fill the view.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.override(400, 400);
        requestBuilder.into(holder.thumbnailView);

        holder.selectMask.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing every clip before marking this one keeps at most one selected through
                // taps. notifyDataSetChanged then redraws all the masks.
                clearSelectionState();
                clips.get(position).isSelected = true;
                if (listener != null)
                {
                    listener.onClipSelected(v, position);
                }
                notifyDataSetChanged();
            }
        });

        // Fires on each bind of row 1 or later, including rebinds, but never for row 0.
        if (position >= 1 && itemBoundListener != null)
        {
            itemBoundListener.onItemBound();
        }
    }

    @Override
    public int getItemCount()
    {
        return clips == null ? 0 : clips.size();
    }

    @NonNull
    @Override
    public ClipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_edit, parent, false);
        return new ClipViewHolder(view);
    }

    class ClipViewHolder extends RecyclerView.ViewHolder implements ItemMoveCallback, ItemSelectionListener
    {
        ImageView thumbnailView;
        RelativeLayout selectMask;
        AppCompatImageView typeIcon;
        TextView durationText;
        AnimatorSet blinkSet;

        public ClipViewHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.image_select);
            selectMask = itemView.findViewById(R.id.rl_media_select);
            typeIcon = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);
        }

        @Override
        public void onItemClear()
        {
            if (blinkSet != null)
            {
                blinkSet.cancel();
            }
            // Alpha is reset after cancel because cancelling an Android animator also runs
            // onAnimationEnd, which would otherwise leave the row at 0.5.
            itemView.setAlpha(1.0f);
            // The full redraw makes the rows match the list order that onItemMove changed without
            // notifying.
            notifyDataSetChanged();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition)
        {
            // Any move that would drop a clip onto index 0 is ignored, so the first clip keeps its
            // place.
            if (toPosition == 0)
            {
                return;
            }
            if (isValidPosition(fromPosition) && isValidPosition(toPosition))
            {
                // Moves one step at a time so the clips in between shift by one. Moving from 1 to
                // 3 swaps 1 and 2, then 2 and 3; the clip from 1 ends at 3 and the former 2 and 3
                // move to 1 and 2.
                if (fromPosition < toPosition)
                {
                    for (int i = fromPosition; i < toPosition; i++)
                    {
                        Collections.swap(clips, i, i + 1);
                    }
                } else
                {
                    for (int i = fromPosition; i > toPosition; i--)
                    {
                        Collections.swap(clips, i, i - 1);
                    }
                }
            }
        }

        @Override
        public void onItemSelected()
        {
            if (listener != null)
            {
                listener.onClearSelection();
            }
            // A 500 ms decelerating fade from opaque to transparent and back marks the row as
            // picked up. It is stored in blinkSet so onItemClear can cancel it.
            AnimatorSet set = new AnimatorSet();
            blinkSet = set;
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f, 1f);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animator);
            set.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {
                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // Leaves the dragged row at half opacity until onItemClear restores it.
                    itemView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });
            set.start();
        }
    }

    public interface OnClipSelectListener
    {
        void onClearSelection();

        void onClipSelected(View v, int position);
    }

    public interface OnItemBoundListener
    {
        void onItemBound();
    }
}
