package com.prisario.videoeditor.utils;

/**
 * Where FastBarRecyclerView's fast-scroll bar sends a list by default: its top unless this is set.
 */
public class ScrollSettings {

    public static boolean preferScrollToBottom;
}
