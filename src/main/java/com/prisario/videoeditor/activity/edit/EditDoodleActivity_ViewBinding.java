/*
 * Connects the doodle editor's layout views to EditDoodleActivity fields by id. Taps on the add
 * button, the media preview, the preview play button and the doodle timeline are all sent to the
 * activity's single onClick. The constructor assigns ten fields and four listeners; unbind nulls
 * the fields, then detaches the listeners, and refuses to run a second time.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.media.moviestudio.R;

public class EditDoodleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private EditDoodleActivity target;

  /**
   * These four views carry click listeners; keeping them lets unbind detach those listeners after
   * the activity's fields are gone.
   */
  private View addBtnView;

  private View doodlePreviewView;

  private View previewPlayView;

  private View doodleTimeLineView;

  @UiThread
  public EditDoodleActivity_ViewBinding(final EditDoodleActivity target, View source) {
    this.target = target;
    View view;
    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view is not an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", AppCompatImageView.class);
    addBtnView = view;
    // Each listener ignores a tap that follows too closely after a handled one, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The media preview itself is clickable, and its taps reach the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.doodle_media_preview, "field 'mediaPreviewView' and method 'onClick'");
    target.mediaPreviewView = Utils.castView(view, R.id.doodle_media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
    doodlePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The remaining fields only display content and are bound without listeners.
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.ll_thumbnail = Utils.findRequiredViewAsType(source, R.id.ll_thumbnail, "field 'll_thumbnail'", LinearLayout.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", MyPlayPreviewView.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.stickerview, "field 'mStickerView'", StickerView.class);
    view = Utils.findRequiredView(source, R.id.preview_play, "field 'ivPreviewPlay' and method 'onClick'");
    target.ivPreviewPlay = Utils.castView(view, R.id.preview_play, "field 'ivPreviewPlay'", AppCompatImageView.class);
    previewPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.doodle_time_line, "field 'mDoodleTimeLine' and method 'onClick'");
    target.mDoodleTimeLine = Utils.castView(view, R.id.doodle_time_line, "field 'mDoodleTimeLine'", AppCompatImageView.class);
    doodleTimeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDoodleActivity target = this.target;
    // Guards against a second call, which would otherwise reach views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarLayout = null;
    target.mAddBtn = null;
    target.mediaPreviewView = null;
    target.mRlVideo = null;
    target.ll_thumbnail = null;
    target.mPreview = null;
    target.mStickerView = null;
    target.ivPreviewPlay = null;
    target.mDoodleTimeLine = null;
    target.mRlContainer = null;

    // Clearing each listener before dropping the view reference keeps the views from calling back
    // into the detached activity.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    doodlePreviewView.setOnClickListener(null);
    doodlePreviewView = null;
    previewPlayView.setOnClickListener(null);
    previewPlayView = null;
    doodleTimeLineView.setOnClickListener(null);
    doodleTimeLineView = null;
  }
}
