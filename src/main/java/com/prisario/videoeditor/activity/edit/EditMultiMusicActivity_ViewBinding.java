/*
 * Binds the multi-music editing screen's views to fields of an EditMultiMusicActivity. Eighteen
 * views are looked up by id under the source view, checked against their field types and assigned.
 * Four of them get debouncing listeners that call the activity's onClick: the add button, the
 * media preview, the preview play button and the music timeline icon. The binding keeps its own
 * references to those four so unbind can detach the listeners after the activity's fields are
 * nulled. unbind can succeed only once, and the activity's fields are usable only between the
 * constructor and unbind.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;
import com.media.moviestudio.R;

public class EditMultiMusicActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets this to null and uses that null to reject a second call.
     */
    private EditMultiMusicActivity target;
    /**
     * These are the same objects as the four clickable fields on the activity, held here so unbind
     * can still reach them once the activity's copies are gone.
     */
    private View viewAddBtn;
    private View viewTimeLineMusic;
    private View viewMediaPreview;
    private View viewPreviewPlay;

    /**
     * Must run on the main thread. Any id missing from source, or any view whose class does not
     * match the field, makes the lookup throw IllegalStateException, with the quoted field name in
     * the message. Nothing is partly rolled back: fields assigned before the failure stay set.
     */
    @UiThread
    public EditMultiMusicActivity_ViewBinding(final EditMultiMusicActivity target, View source) {
        this.target = target;

        View view;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", AppCompatImageView.class);
        viewAddBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The preview surface itself is clickable, so a tap on the video area also reaches onClick
        // with this view as v. One lookup serves the field, the kept reference and the listener.
        view = Utils.findRequiredView(source, R.id.multimusic_media_preview, "field 'mediaPreviewView' and method 'onClick'");
        target.mediaPreviewView = Utils.castView(view, R.id.multimusic_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        viewMediaPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'", MyPlayPreviewView.class);
        target.mLlPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'mLlPreview'", LinearLayout.class);
        target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.preview_play, "field 'mPreviewPlay' and method 'onClick'");
        target.mPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        viewPreviewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The audio control row, its icons, labels and seek bar get no listeners from this
        // binding. Any interaction on them must be wired by the activity itself.
        target.mLlAudioControl = Utils.findRequiredViewAsType(source, R.id.ll_audio_control, "field 'mLlAudioControl'", LinearLayout.class);
        target.ivVideoAudio = Utils.findRequiredViewAsType(source, R.id.iv_video_audio, "field 'ivVideoAudio'", AppCompatImageView.class);
        target.ivMusicAudio = Utils.findRequiredViewAsType(source, R.id.iv_music_audio, "field 'ivMusicAudio'", AppCompatImageView.class);
        target.tvVideoAudio = Utils.findRequiredViewAsType(source, R.id.tv_video_audio, "field 'tvVideoAudio'", TextView.class);
        target.tvMusicAudio = Utils.findRequiredViewAsType(source, R.id.tv_music_audio, "field 'tvMusicAudio'", TextView.class);
        // The field names keep the spelling "Proress" while the ids read tv_music_progress and
        // tv_video_progress. The quoted text only feeds the error message, but it should follow
        // the field name if that is renamed.
        target.tvMusicProress = Utils.findRequiredViewAsType(source, R.id.tv_music_progress, "field 'tvMusicProress'", TextView.class);
        target.tvVideoProress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProress'", TextView.class);
        target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", MyAudioSeekBar.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.time_line_music, "field 'mTimeLineMusic' and method 'onClick'");
        target.mTimeLineMusic = Utils.castView(view, R.id.time_line_music, "field 'mTimeLineMusic'", AppCompatImageView.class);
        viewTimeLineMusic = view;
        // Like the other three listeners, this one ignores a tap that comes before the main thread
        // has re-enabled clicks after the previous tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Subclasses overriding this must call it. Calling it twice throws IllegalStateException,
     * since target is already null after the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditMultiMusicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the release is recorded first and a repeat call
        // stops at the check above.
        this.target = null;
        target.mCustomToolbarLayout = null;
        target.mAddBtn = null;
        target.mediaPreviewView = null;
        target.mRlVideo = null;
        target.mPreview = null;
        target.mLlPreview = null;
        target.mRlPreview = null;
        target.mPreviewPlay = null;
        target.mLlAudioControl = null;
        target.ivVideoAudio = null;
        target.ivMusicAudio = null;
        target.tvVideoAudio = null;
        target.tvMusicAudio = null;
        target.tvMusicProress = null;
        target.tvVideoProress = null;
        target.audioSeekbar = null;
        target.mRoot = null;
        target.mTimeLineMusic = null;

        // Each listener holds the activity. Clearing it from the kept view, then dropping the view
        // reference, removes both paths from this binding back to the activity.
        viewAddBtn.setOnClickListener(null);
        viewAddBtn = null;
        viewMediaPreview.setOnClickListener(null);
        viewMediaPreview = null;
        viewPreviewPlay.setOnClickListener(null);
        viewPreviewPlay = null;
        viewTimeLineMusic.setOnClickListener(null);
        viewTimeLineMusic = null;
    }
}
