package com.prisario.videoeditor.view.recyclerview;

/**
 * An adapter that names the section of each position, for the fast-scroll bubble.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
