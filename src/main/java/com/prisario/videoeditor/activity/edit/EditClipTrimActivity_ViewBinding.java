/*
 * Connects the trim screen's layout views to EditClipTrimActivity fields by id, and routes taps on
 * the confirm area and the play button to the activity's onClick. The constructor fills all eight
 * fields and attaches two listeners; unbind clears both, and it may run only once.
 */
package com.prisario.videoeditor.activity.edit;

import android.view.View;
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
import com.prisario.videoeditor.view.VideoTrimView;
import com.media.moviestudio.R;

public class EditClipTrimActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditClipTrimActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View rlOkView;

  private View playControlView;

  @UiThread
  public EditClipTrimActivity_ViewBinding(final EditClipTrimActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or if the view has
    // another type.
    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    target.mMediaPreview = Utils.findRequiredViewAsType(source, R.id.mediaPreview, "field 'mMediaPreview'", MediaPreviewView.class);
    target.mRlPlayCtrl = Utils.findRequiredViewAsType(source, R.id.rl_play_ctrl, "field 'mRlPlayCtrl'", RelativeLayout.class);
    target.mOkTxt = Utils.findRequiredViewAsType(source, R.id.ok_txt, "field 'mOkTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ok, "field 'mRlOk' and method 'onClick'");
    target.mRlOk = Utils.castView(view, R.id.rl_ok, "field 'mRlOk'", RelativeLayout.class);
    rlOkView = view;
    // DebouncingOnClickListener ignores a tap that follows too closely after a handled one, then
    // forwards to the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.mVideoTrimView = Utils.findRequiredViewAsType(source, R.id.video_trim_view, "field 'mVideoTrimView'", VideoTrimView.class);
    view = Utils.findRequiredView(source, R.id.play_contrl, "field 'mPlayContrl' and method 'onClick'");
    target.mPlayContrl = Utils.castView(view, R.id.play_contrl, "field 'mPlayContrl'", AppCompatImageView.class);
    playControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditClipTrimActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarLayout = null;
    target.mMediaPreview = null;
    target.mRlPlayCtrl = null;
    target.mOkTxt = null;
    target.mRlOk = null;
    target.mRlVideo = null;
    target.mVideoTrimView = null;
    target.mPlayContrl = null;

    // The listeners are detached last, so these views stop forwarding taps to the released
    // activity.
    rlOkView.setOnClickListener(null);
    rlOkView = null;
    playControlView.setOnClickListener(null);
    playControlView = null;
  }
}
