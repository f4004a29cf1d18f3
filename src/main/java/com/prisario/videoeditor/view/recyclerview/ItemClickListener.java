package com.prisario.videoeditor.view.recyclerview;

public interface ItemClickListener {

    /**
     * Receives the adapter position of the item to dismiss.
     */
    void onItemDismiss(int position);
}
