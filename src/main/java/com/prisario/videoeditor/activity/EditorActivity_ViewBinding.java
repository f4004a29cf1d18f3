/*
 * Connects each field of an EditorActivity to its view under a root view, and later releases those
 * links. The constructor fills every field by looking up its layout ID under source. Each lookup
 * throws if the ID is missing or the view has another type, so the layout must contain all of
 * these views. unbind() then nulls the same fields and may be called only once per binding.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;

public class EditorActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; a null value marks the bindings as already cleared,
     * which unbind() checks.
     */
    private EditorActivity target;

    @UiThread
    public EditorActivity_ViewBinding(EditorActivity target, View source) {
        this.target = target;

        // The quoted string only names the field in the error raised when the view is absent or of
        // the wrong class.
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", RelativeLayout.class);
        target.mediaPreviewView = Utils.findRequiredViewAsType(source, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        target.mTabEditor = Utils.findRequiredViewAsType(source, R.id.tab_editor, "field 'mTabEditor'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", LinearLayout.class);
        target.mPreviewEdit = Utils.findRequiredViewAsType(source, R.id.preview_edit, "field 'mPreviewEdit'", AppCompatImageView.class);
        target.mPreviewPlay = Utils.findRequiredViewAsType(source, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        target.mPreviewScreen = Utils.findRequiredViewAsType(source, R.id.preview_screen, "field 'mPreviewScreen'", AppCompatImageView.class);
        target.llPlayerEdit = Utils.findRequiredViewAsType(source, R.id.ll_playedit, "field 'llPlayerEdit'", LinearLayout.class);
        target.mLlAudioControl = Utils.findRequiredViewAsType(source, R.id.ll_audio_control, "field 'mLlAudioControl'", LinearLayout.class);
        target.ivVideoAudio = Utils.findRequiredViewAsType(source, R.id.iv_video_audio, "field 'ivVideoAudio'", AppCompatImageView.class);
        target.ivMusicAudio = Utils.findRequiredViewAsType(source, R.id.iv_music_audio, "field 'ivMusicAudio'", AppCompatImageView.class);
        target.tvVideoAudio = Utils.findRequiredViewAsType(source, R.id.tv_video_audio, "field 'tvVideoAudio'", TextView.class);
        target.tvMusicAudio = Utils.findRequiredViewAsType(source, R.id.tv_music_audio, "field 'tvMusicAudio'", TextView.class);
        target.tvMusicProress = Utils.findRequiredViewAsType(source, R.id.tv_music_progress, "field 'tvMusicProress'", TextView.class);
        target.tvVideoProress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProress'", TextView.class);
        target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", MyAudioSeekBar.class);
        target.mMySeekbar = Utils.findRequiredViewAsType(source, R.id.my_seekbar, "field 'mMySeekbar'", MySeekbar.class);
        target.mRlExprot = Utils.findRequiredViewAsType(source, R.id.rl_exprot, "field 'mRlExprot'", Button.class);
        target.flMediapreview = Utils.findRequiredViewAsType(source, R.id.fl_mediaview, "field 'flMediapreview'", FrameLayout.class);
    }

    /**
     * Subclasses that override this must call through, or the fields below keep their views after
     * unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second call reaches the null check and
        // throws rather than silently repeating.
        this.target = null;

        // Nulling every field drops the activity's references to the view tree, so the views can
        // be freed even if the activity object stays alive.
        target.mCustomToolbarLayout = null;
        target.mFlVideo = null;
        target.mediaPreviewView = null;
        target.mTabEditor = null;
        target.mViewPager = null;
        target.mRlContent = null;
        target.mPreviewEdit = null;
        target.mPreviewPlay = null;
        target.mPreviewScreen = null;
        target.llPlayerEdit = null;
        target.mLlAudioControl = null;
        target.ivVideoAudio = null;
        target.ivMusicAudio = null;
        target.tvVideoAudio = null;
        target.tvMusicAudio = null;
        target.tvMusicProress = null;
        target.tvVideoProress = null;
        target.audioSeekbar = null;
        target.mMySeekbar = null;
        target.mRlExprot = null;
        target.flMediapreview = null;
    }
}
