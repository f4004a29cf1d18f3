/*
 * Receives the from and to adapter positions each time a dragged item moves.
 */
package com.prisario.videoeditor.view.recyclerview;

public interface ItemSelectionListener {
    void onItemMove(int fromPosition, int toPosition);
}
