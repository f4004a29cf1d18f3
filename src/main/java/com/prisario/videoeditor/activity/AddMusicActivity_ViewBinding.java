/*
 * Binds AddMusicActivity's four view fields by looking up each id in the source view and casting
 * it to the field's type; findRequiredViewAsType throws when a required view is absent. unbind
 * clears the same fields and the target, so a second call throws IllegalStateException.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.media.moviestudio.R;

public class AddMusicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private AddMusicActivity target;

    @UiThread
    public AddMusicActivity_ViewBinding(AddMusicActivity target, View source) {
        this.target = target;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        target.mAddMusicTab = Utils.findRequiredViewAsType(source, R.id.add_music_tab, "field 'mAddMusicTab'", TabLayout.class);
        target.mAddMusicPager = Utils.findRequiredViewAsType(source, R.id.add_music_pager, "field 'mAddMusicPager'", ViewPager.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddMusicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCustomToolbarLayout = null;
        target.mAddMusicTab = null;
        target.mAddMusicPager = null;
        target.mRlContent = null;
    }
}
