/*
 * Lets a dragged ViewHolder react when a drag picks it up and when it releases it.
 */
package com.prisario.videoeditor.view.recyclerview;

public interface ItemMoveCallback {
    void onItemSelected();

    void onItemClear();
}
