/*
 * Adapts a list of media clips for a RecyclerView and keeps one placeholder item at the end of
 * that list, which renders as an add-clip button instead of a clip. Clip cells show a thumbnail, a
 * duration label and a type icon. Tapping a clip makes it the single selected item, and taps on
 * delete or add go to an OnClipActionListener. The nested ClipHolder takes drag callbacks,
 * reorders the shared list in place, mirrors each move into MediaDataRepository, and reports moves
 * and the end of a drag to an OnClipMoveListener. The list passed in is the one being edited, so
 * callers see the placeholder in it too.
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
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.ItemMoveCallback;
import com.prisario.videoeditor.view.recyclerview.ItemSelectionListener;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;

public class ClipEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MediaItem> clips;
    private boolean showAddButton;
    // Trailing placeholder item rendered as the "add clip" button
    private MediaItem addItem = new MediaItem();
    private OnClipMoveListener moveListener;
    private OnClipActionListener actionListener;
    /**
     * Written only by a clip tap and by setSelectedPosition; moves and removals leave it
     * unchanged.
     */
    private int selectedPosition;
    private boolean hasPendingSelection;

    public interface OnClipActionListener {
        void onClipSelected(MediaItem item, int position);

        void onClipDelete(MediaItem item, View view, int position);

        void onDragStart();
    }

    public interface OnClipMoveListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onDragEnd();
    }

    /**
     * Accepts 0 through getItemCount() - 1, a range that includes the placeholder's index.
     */
    private boolean isValidPosition(int position) {
        int itemCount = getItemCount();
        return position < itemCount && position > -1;
    }


    /**
     * The placeholder is appended to the caller's own list, so after construction that list holds
     * one extra trailing entry, which getItemViewType treats as the add button.
     */
    public ClipEditAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        clips = items;
        clips.add(addItem);
        showAddButton = true;
    }

    /**
     * Drops the entry at position and tells RecyclerView at once, then fades the given view out
     * over 600 ms. Positions at or beyond the list size are ignored.
     */
    public void removeClip(final View view, final int position) {

        if (position >= clips.size()) {
            return;
        }
        clips.remove(position);


        this.notifyItemRemoved(position);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(600);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade ends, a full rebind refreshes every bound cell. Alpha is reset
                // because the holder's view may be reused for another item and would otherwise
                // stay invisible.
                ClipEditAdapter.this.notifyDataSetChanged();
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

    public void setActionListener(OnClipActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }

    public void setMoveListener(OnClipMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on the placeholder being the last entry, which addClips and replaceClips
        // preserve. The last index gets type 0 (add button) and every other index gets type 1
        // (clip), and onCreateViewHolder keys on the same numbers.
        if (position == clips.size() - 1)
            return 0;
        else
            return 1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (clips == null) return;

        final MediaItem item = clips.get(position);
        if (holder instanceof ClipHolder) {
            ClipHolder clipHolder = (ClipHolder) holder;

            // Thumbnails are center-cropped at a fixed 400x400 request size, with no fade-in.
            RequestBuilder<Drawable> request = Glide.with(context).load(clips.get(position).path);
            request.centerCrop();
            request.override(400, 400);
            request.dontAnimate();
            request.into(clipHolder.clipImage);
            clipHolder.deleteImage.setBackgroundResource(R.drawable.vector_delete);

            // Type 1 items get the image icon. A duration of 3,600,000 ms or more is shown as a
            // fixed 60:00, and a zero duration is shown as 2000 ms. Any other duration goes
            // through roundToSeconds and is multiplied back to milliseconds before formatting.
            if (item.type == 1) {
                if (item.duration >= 3600000) {
                    clipHolder.durationText.setText("60:00");
                } else
                    clipHolder.durationText.setText(TimeUtils.formatTime(item.duration == 0 ? 2000L : TimeUtils.roundToSeconds((float) item.duration) * 1000, "mm:ss"));
                clipHolder.mimeTypeImage.setImageResource(R.drawable.vector_image);

            } else if (item.type == 2) {
                // Type 2 items prefer tempDuration when it is non-zero and fall back to duration.
                // In either case, values under 1000 ms are shown as 1000 ms, and values of an hour
                // or more use formatLongDuration instead of mm:ss. For example, tempDuration 500
                // with duration 9000 displays 1000 ms, because the non-zero tempDuration wins.
                if (item.tempDuration != 0) {
                    if (item.tempDuration >= 1000) {
                        if (item.tempDuration >= 3600000) {
                            clipHolder.durationText.setText(TimeUtils.formatLongDuration(item.tempDuration));
                        } else
                            clipHolder.durationText.setText(TimeUtils.formatTime(item.tempDuration, "mm:ss"));
                    } else
                        clipHolder.durationText.setText(TimeUtils.formatTime(1000L, "mm:ss"));

                } else {
                    if (item.duration >= 1000) {
                        if (item.duration >= 3600000) {
                            clipHolder.durationText.setText(TimeUtils.formatLongDuration(item.duration));
                        } else
                            clipHolder.durationText.setText(TimeUtils.formatTime(item.duration, "mm:ss"));
                    } else
                        clipHolder.durationText.setText(TimeUtils.formatTime(1000L, "mm:ss"));
                }
                clipHolder.mimeTypeImage.setImageResource(R.drawable.vector_video);
            }

            // The press overlay mirrors isSelected, which clip taps and clearSelection maintain.
            clipHolder.pressImage.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);

            // The current adapter position is read at click time, so moves and removals are
            // reflected before the next rebind.
            clipHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = clipHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    if (actionListener != null) {
                        actionListener.onClipDelete(item, v, currentPosition);
                    }

                }
            });


            clipHolder.clipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = clipHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // Selection is exclusive: every flag is cleared, this item's flag is set, and
                    // the whole list rebinds so the old overlay disappears before the listener is
                    // told.
                    hasPendingSelection = false;
                    clearSelection();
                    item.isSelected = true;
                    selectedPosition = currentPosition;
                    notifyDataSetChanged();
                    if (actionListener != null) {
                        actionListener.onClipSelected(item, currentPosition);
                    }

                }
            });

            clipHolder.clipImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling on the view still runs.
                    return false;
                }
            });

        } else if (holder instanceof AddClipHolder) {
            if (showAddButton) {
                AddClipHolder addClipHolder = (AddClipHolder) holder;
                addClipHolder.addClipImage.setBackgroundResource(R.drawable.vector_add_edit_clips);
                addClipHolder.addClipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // The placeholder is passed to onClipSelected with the position from
                            // this bind, so the listener gets the add button through the same
                            // callback as a clip tap.
                            actionListener.onClipSelected(item, position);
                        }
                    }
                });
            }
        }

    }

    /**
     * Clears the flag on every entry, placeholder included, without notifying RecyclerView;
     * callers must trigger the rebind themselves.
     */
    public void clearSelection() {
        int size = clips.size();
        for (int i = 0; i < size; ++i) {
            clips.get(i).isSelected = false;
        }
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_clip_layout, parent, false);
            return new AddClipHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_clip_layout, parent, false);
            return new ClipHolder(view);
        }
    }


    /**
     * Holds one clip cell's views and receives drag callbacks. hasMoved records whether any move
     * happened between onItemSelected and onItemClear.
     */
    class ClipHolder extends RecyclerView.ViewHolder implements ItemSelectionListener, ItemMoveCallback {
        AppCompatImageView clipImage;
        AppCompatImageView mimeTypeImage;
        AppCompatImageView deleteImage;
        TextView durationText;
        ImageView pressImage;
        View itemView;
        boolean hasMoved = false;

        @Override
        public void onItemSelected() {
            if (actionListener != null) {
                actionListener.onDragStart();
            }

            android.animation.AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.2f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.2f);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(scaleX).with(scaleY);
            set.start();
        }


        @Override
        public void onItemClear() {
            android.animation.AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.2f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.2f, 1.0f);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(scaleX).with(scaleY);
            set.start();
            if (hasMoved) {
                hasMoved = false;
                if (moveListener != null) {
                    moveListener.onDragEnd();
                }
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            hasMoved = true;
            if (isValidPosition(fromPosition) && isValidPosition(toPosition)) {

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(clips, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(clips, i, i - 1);
                    }
                }

                // The repository gets the same from/to pair. Any exception from it is printed and
                // swallowed, so the adapter's list keeps the new order either way.
                try {
                    MediaDataRepository.getInstance().swapBoth(fromPosition, toPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Called even when a position was out of range and nothing moved.
            if (moveListener != null) {
                moveListener.onItemMoved(fromPosition, toPosition);
            }
        }

        public ClipHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            clipImage = itemView.findViewById(R.id.img_clip);
            mimeTypeImage = itemView.findViewById(R.id.img_clip_mime_type);
            deleteImage = itemView.findViewById(R.id.img_delete);
            durationText = itemView.findViewById(R.id.txt_duration);
            pressImage = itemView.findViewById(R.id.img_press);
            this.itemView = itemView;

        }
    }

    class AddClipHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutRoot;
        AppCompatImageView addClipImage;

        public AddClipHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.rl_bound);
            addClipImage = itemView.findViewById(R.id.img_add_clip);
        }
    }


    /**
     * Takes the placeholder out, appends the new clips and puts the placeholder back, so it stays
     * the last entry.
     */
    public void addClips(ArrayList<MediaItem> newClips) {
        clips.remove(addItem);
        clips.addAll(newClips);
        clips.add(addItem);
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; nothing is redrawn until the caller notifies the adapter.
     */
    public void setItemSelected(MediaItem item, boolean isSelected) {
        item.isSelected = isSelected;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Replaces every clip but keeps the same list object, and re-adds the placeholder as the last
     * entry.
     */
    public void replaceClips(ArrayList<MediaItem> items) {
        clips.remove(addItem);
        clips.clear();
        clips.addAll(items);
        clips.add(addItem);
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected index, or 0 when nothing is selected, which can't be told apart
     * from the first item being selected.
     */
    public int findSelectedIndex() {
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).isSelected) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the live list, placeholder included, so changes made through it bypass adapter
     * notifications.
     */
    public ArrayList<MediaItem> getClips() {
        return clips;
    }
}
