package com.prisario.videoeditor.view.recyclerview;

public interface ItemClickListener {

    /**
     * Receives the adapter position of the tapped item.
     */
    void onItemClick(int position);
}
