/*
 * Sets up ItemTouchHelper for drag-only reordering: swipe is off, long-press drag can be toggled,
 * and an optional DragFilter can lock positions. When a dragged holder crosses one of the same
 * view type, onMove passes both positions to an adapter that implements ItemSelectionListener.
 * onMoved then notifies the adapter. A holder implementing ItemMoveCallback is told when it is
 * picked up and when it is released.
 */
package com.prisario.videoeditor.view.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Defaults to true, so long-press starts a drag until setLongPressDragEnabled(false).
     */
    private boolean longPressDragEnabled = true;
    /**
     * When nonzero, replaces the default four-direction drag flags in getMovementFlags.
     */
    private int dragFlags;


    public interface DragFilter {
        boolean canDrag(int position);
    }

    /**
     * May be null, in which case every position can be dragged.
     */
    private DragFilter dragChecker;

    public ItemDragHelperCallback( DragFilter dragChecker) {
        this.dragChecker = dragChecker;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 不支持滑动操作
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 支持长按拖拽操作
        return longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 makes ItemTouchHelper ignore this holder for both drag and swipe.
        if (dragChecker != null && !dragChecker.canDrag(viewHolder.getAdapterPosition())) {
            return 0;
        }

        if (dragFlags != 0) {
            return makeMovementFlags(dragFlags, 0);
        }
        // By default an item may be dragged up, down, left or right; the swipe flags stay 0.
        int dragViewFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        return makeMovementFlags(dragViewFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Refusing targets of another view type keeps different kinds of rows from trading places.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }

        if (recyclerView.getAdapter() instanceof ItemSelectionListener) {
            ((ItemSelectionListener)recyclerView.getAdapter()).onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        // Returning true reports the move as done, which leads ItemTouchHelper to call onMoved.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder srcHolder, int i) {

    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // The adapter positions are read again here, after onMove has already reported them to the
        // adapter.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // The holder receives fromPos and toPos as given by ItemTouchHelper, not the adapter
        // positions.
        if (viewHolder instanceof ItemSelectionListener) {
            ((ItemSelectionListener)viewHolder).onItemMove(fromPos, toPos);
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state means a drag has just picked this holder up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemMoveCallback) {
            ((ItemMoveCallback)viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper calls this once the interaction and its animation end, so the holder can
        // undo its picked-up look.
        if (viewHolder instanceof ItemMoveCallback) {
            ((ItemMoveCallback) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

}
