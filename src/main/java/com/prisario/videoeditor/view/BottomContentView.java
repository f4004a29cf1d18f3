/*
 * A plain view built from XML attributes that inflates item_fragment_media_layout with no parent
 * during construction. It has no drawing or layout code of its own.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.media.moviestudio.R;

public class BottomContentView extends View {

    public BottomContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_fragment_media_layout, null, false);


    }


}
