/*
 * Binds the subtitle-editing screen's views to fields of an EditSubTitleActivity and routes taps
 * on seven of them to its onClick. The constructor finds fifteen views by id under the source
 * view, checks each against its field type and assigns it. Seven views get a debouncing listener
 * and a private reference: the add button, the OK button, the media preview, the font setting row,
 * the preview play button, the root layout and the subtitle timeline icon. unbind can succeed only
 * once: it nulls all fifteen fields, then removes the seven listeners through the private
 * references.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.media.moviestudio.R;

public class EditSubTitleActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind clears it and relies on that null to reject a second call.
     */
    private EditSubTitleActivity target;
    /**
     * One private reference per clickable view, so unbind can detach listeners after nulling the
     * activity's fields.
     */
    private View viewAddBtn;
    private View viewFontSetting;
    private View viewRlOk;
    private View viewPreviewPlay;
    private View viewMediaPreview;
    private View viewRoot;
    private View viewTimeLineSubtitle;

    /**
     * Must run on the main thread. If any id is absent under source, or a view's class does not
     * match, the lookup throws IllegalStateException naming the quoted field. Fields assigned
     * before that point stay set.
     */
    @UiThread
    public EditSubTitleActivity_ViewBinding(final EditSubTitleActivity target, View source) {
        this.target = target;

        View view;
        target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        // This cast is to ImageView rather than AppCompatImageView, so the activity's mAddBtn
        // field must be declared as ImageView or a supertype for the assignment to compile.
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", ImageView.class);
        viewAddBtn = view;
        // The debouncing listener ignores a tap that comes before the main thread has run the
        // re-enable step posted by the previous tap, so a quick double tap produces one onClick
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
        // The style tabs, the pager, the style panel and the play preview strip are bound without
        // listeners. Interaction with them must be set up by the activity.
        target.mStyleTab = Utils.findRequiredViewAsType(source, R.id.style_tab, "field 'mStyleTab'", TabLayout.class);
        target.mStyleViewPager = Utils.findRequiredViewAsType(source, R.id.style_view_pager, "field 'mStyleViewPager'", CustomViewPager.class);
        target.mRlSubtitleStyle = Utils.findRequiredViewAsType(source, R.id.rl_subtitle_style, "field 'mRlSubtitleStyle'", RelativeLayout.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'", MyPlayPreviewView.class);
        // The id here is rl_ok_btn while the field is mRlOk. The quoted name is used only in the
        // lookup's error message.
        view = Utils.findRequiredView(source, R.id.rl_ok_btn, "field 'mRlOk' and method 'onClick'");
        target.mRlOk = Utils.castView(view, R.id.rl_ok_btn, "field 'mRlOk'", RelativeLayout.class);
        viewRlOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.mStickerview = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerview'", StickerView.class);
        // The preview surface is clickable, so a tap on the video reaches onClick with this view
        // as v.
        view = Utils.findRequiredView(source, R.id.subtitle_media_preview, "field 'mediaPreviewView' and method 'onClick'");
        target.mediaPreviewView = Utils.castView(view, R.id.subtitle_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        viewMediaPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_fontSetting, "field 'mRlFontSetting' and method 'onClick'");
        target.mRlFontSetting = Utils.castView(view, R.id.rl_fontSetting, "field 'mRlFontSetting'", RelativeLayout.class);
        viewFontSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.preview_play, "field 'ivPreviewPlay' and method 'onClick'");
        target.ivPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'ivPreviewPlay'", AppCompatImageView.class);
        viewPreviewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The root layout is clickable too. A tap that no child consumes reaches onClick with the
        // root as v, so onClick has to tell it apart from the other six controls by the view it
        // receives.
        view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
        target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", LinearLayout.class);
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.time_line_subtitle, "field 'mTimeLineSubtitle' and method 'onClick'");
        target.mTimeLineSubtitle = Utils.castView(view, R.id.time_line_subtitle, "field 'mTimeLineSubtitle'", AppCompatImageView.class);
        viewTimeLineSubtitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Subclasses overriding this must call it. A second call throws IllegalStateException because
     * target is null after the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditSubTitleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the release is recorded even before the nulling
        // below and a repeat call fails at the check.
        this.target = null;
        target.mCustomToolbarLayout = null;
        target.mAddBtn = null;
        target.mRlPreview = null;
        target.mStyleTab = null;
        target.mStyleViewPager = null;
        target.mRlSubtitleStyle = null;
        target.mPreview = null;
        target.mRlOk = null;
        target.mRlVideo = null;
        target.mStickerview = null;
        target.mediaPreviewView = null;
        target.mRlFontSetting = null;
        target.ivPreviewPlay = null;
        target.mRoot = null;
        target.mTimeLineSubtitle = null;

        // Each anonymous listener captures the activity. Detaching all seven through the private
        // references, then dropping those references, breaks every link this binding made from a
        // view back to the activity.
        viewAddBtn.setOnClickListener(null);
        viewAddBtn = null;
        viewRlOk.setOnClickListener(null);
        viewRlOk = null;
        viewMediaPreview.setOnClickListener(null);
        viewMediaPreview = null;
        viewFontSetting.setOnClickListener(null);
        viewFontSetting = null;
        viewPreviewPlay.setOnClickListener(null);
        viewPreviewPlay = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewTimeLineSubtitle.setOnClickListener(null);
        viewTimeLineSubtitle = null;
    }
}
