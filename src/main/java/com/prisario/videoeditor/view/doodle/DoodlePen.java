package com.prisario.videoeditor.view.doodle;

/**
 * What a stroke of the doodle view does: the brush paints in the current colour, the eraser wipes
 * earlier strokes away.
 */
public enum DoodlePen {
    BRUSH, ERASER
}
