/*
 * Binds the export-success screen's views onto fields of an ExportSuccessActivity and routes
 * clicks from eight of them to its single onClick(View). The constructor looks up each view by id
 * in the given source view, casts it to the field's type and stores it. Clickable views are also
 * kept in this object's own fields so their listeners can be detached later. The views form two
 * parallel groups, marked by "One" and "Two" names, plus a shared share area. unbind() may be
 * called at most once, and afterwards the activity's bound fields are null.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.media.moviestudio.R;

public class ExportSuccessActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private ExportSuccessActivity target;

  /**
   * Each of these eight fields holds a clickable view apart from the activity's field, so unbind()
   * can still remove its listener after the activity's fields have been cleared.
   */
  private View murgeVideoPreviewView;

  private View videoPlayView;

  private View trimBtnView;

  private View goHomeView;

  private View murgeTwoVideoPreviewView;

  private View videoTwoPlayView;

  private View trimBtnTwoView;

  private View goHomeTwoView;

  /**
   * Runs on the UI thread. Every lookup here is required: a missing id or a view of the wrong
   * class makes Butter Knife's Utils throw an IllegalStateException naming the field given in the
   * description string, so the layout must contain all of these ids.
   */
  @UiThread
  public ExportSuccessActivity_ViewBinding(ExportSuccessActivity target, View source) {
    this.target = target;

    target.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    View view;
    // Clickable views are fetched once as plain Views and then cast, so the same View is both
    // assigned to the activity field and remembered here for unbind(); the local variable view is
    // reused for each of the eight.
    view = Utils.findRequiredView(source, R.id.murge_video_preview, "field 'mMurgeVideoPreview' and method 'onClick'");
    target.mMurgeVideoPreview = Utils.castView(view, R.id.murge_video_preview, "field 'mMurgeVideoPreview'", ImageView.class);
    murgeVideoPreviewView = view;
    // Each listener passes the clicked view to target.onClick, so all eight clicks share one
    // handler that tells them apart by the view it receives; DebouncingOnClickListener drops a
    // click that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'onClick'");
    target.mVideoPlay = Utils.castView(view, R.id.video_play, "field 'mVideoPlay'", AppCompatImageView.class);
    videoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable views are bound directly with findRequiredViewAsType and get no entry in this
    // class's own fields.
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.mVideoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mVideoSize'", TextView.class);
    target.mVideoPath = Utils.findRequiredViewAsType(source, R.id.video_path, "field 'mVideoPath'", TextView.class);
    target.mRlVideoInfo = Utils.findRequiredViewAsType(source, R.id.rl_video_info, "field 'mRlVideoInfo'", RelativeLayout.class);
    target.mSaveTrim = Utils.findRequiredViewAsType(source, R.id.save_trim, "field 'mSaveTrim'", AppCompatImageView.class);
    target.mTrimOrEdit = Utils.findRequiredViewAsType(source, R.id.trimOrEdit, "field 'mTrimOrEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trim_btn, "field 'mTrimBtn' and method 'onClick'");
    target.mTrimBtn = Utils.castView(view, R.id.trim_btn, "field 'mTrimBtn'", RelativeLayout.class);
    trimBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSaveHome = Utils.findRequiredViewAsType(source, R.id.save_home, "field 'mSaveHome'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.go_home, "field 'mGoHome' and method 'onClick'");
    target.mGoHome = Utils.castView(view, R.id.go_home, "field 'mGoHome'", RelativeLayout.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
    target.mRlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'mRlOne'", RelativeLayout.class);
    // The second group repeats the first with its own ids and fields, and its four clickable views
    // also forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.murge_two_video_preview, "field 'mMurgeTwoVideoPreview' and method 'onClick'");
    target.mMurgeTwoVideoPreview = Utils.castView(view, R.id.murge_two_video_preview, "field 'mMurgeTwoVideoPreview'", ImageView.class);
    murgeTwoVideoPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_two_play, "field 'mVideoTwoPlay' and method 'onClick'");
    target.mVideoTwoPlay = Utils.castView(view, R.id.video_two_play, "field 'mVideoTwoPlay'", AppCompatImageView.class);
    videoTwoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTwoVideo = Utils.findRequiredViewAsType(source, R.id.rl_two_video, "field 'mRlTwoVideo'", RelativeLayout.class);
    target.mVideoTwoSize = Utils.findRequiredViewAsType(source, R.id.video_two_size, "field 'mVideoTwoSize'", TextView.class);
    target.mVideoTwoPath = Utils.findRequiredViewAsType(source, R.id.video_two_path, "field 'mVideoTwoPath'", TextView.class);
    target.mRlVideoTwoInfo = Utils.findRequiredViewAsType(source, R.id.rl_video_two_info, "field 'mRlVideoTwoInfo'", RelativeLayout.class);
    target.mSaveTrimTwo = Utils.findRequiredViewAsType(source, R.id.save_trim_two, "field 'mSaveTrimTwo'", AppCompatImageView.class);
    target.mTrimOrEditTwo = Utils.findRequiredViewAsType(source, R.id.trimOrEdit_two, "field 'mTrimOrEditTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trim_btn_two, "field 'mTrimBtnTwo' and method 'onClick'");
    target.mTrimBtnTwo = Utils.castView(view, R.id.trim_btn_two, "field 'mTrimBtnTwo'", RelativeLayout.class);
    trimBtnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSaveHomeTwo = Utils.findRequiredViewAsType(source, R.id.save_home_two, "field 'mSaveHomeTwo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.go_home_two, "field 'mGoHomeTwo' and method 'onClick'");
    target.mGoHomeTwo = Utils.castView(view, R.id.go_home_two, "field 'mGoHomeTwo'", RelativeLayout.class);
    goHomeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBtnTwo = Utils.findRequiredViewAsType(source, R.id.ll_btn_two, "field 'mLlBtnTwo'", LinearLayout.class);
    target.mRlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'mRlTwo'", RelativeLayout.class);
    // The share area's views are bound only as fields; none of them gets a listener here.
    target.mShareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'mShareText'", TextView.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    target.mShareRecycler = Utils.findRequiredViewAsType(source, R.id.share_recycler, "field 'mShareRecycler'", RecyclerView.class);
    target.mRlShareIcon = Utils.findRequiredViewAsType(source, R.id.rl_share_icon, "field 'mRlShareIcon'", RelativeLayout.class);
    target.mRlShareControl = Utils.findRequiredViewAsType(source, R.id.rl_share_control, "field 'mRlShareControl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportSuccessActivity target = this.target;
    // A null target means unbind() already ran, so a repeated call fails fast instead of running
    // the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any use of the activity's bound fields throws NullPointerException,
    // so the activity must not touch them after unbind().
    target.mCustomToolbarLayout = null;
    target.mMurgeVideoPreview = null;
    target.mVideoPlay = null;
    target.mRlVideo = null;
    target.mVideoSize = null;
    target.mVideoPath = null;
    target.mRlVideoInfo = null;
    target.mSaveTrim = null;
    target.mTrimOrEdit = null;
    target.mTrimBtn = null;
    target.mSaveHome = null;
    target.mGoHome = null;
    target.mLlBtn = null;
    target.mRlOne = null;
    target.mMurgeTwoVideoPreview = null;
    target.mVideoTwoPlay = null;
    target.mRlTwoVideo = null;
    target.mVideoTwoSize = null;
    target.mVideoTwoPath = null;
    target.mRlVideoTwoInfo = null;
    target.mSaveTrimTwo = null;
    target.mTrimOrEditTwo = null;
    target.mTrimBtnTwo = null;
    target.mSaveHomeTwo = null;
    target.mGoHomeTwo = null;
    target.mLlBtnTwo = null;
    target.mRlTwo = null;
    target.mShareText = null;
    target.mRlShare = null;
    target.mShareRecycler = null;
    target.mRlShareIcon = null;
    target.mRlShareControl = null;

    // Each listener captured target, so removing it breaks the reference from the view back to the
    // activity; the saved views are then dropped as well. These calls rely on the constructor
    // having completed, since a null saved view would throw here.
    murgeVideoPreviewView.setOnClickListener(null);
    murgeVideoPreviewView = null;
    videoPlayView.setOnClickListener(null);
    videoPlayView = null;
    trimBtnView.setOnClickListener(null);
    trimBtnView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
    murgeTwoVideoPreviewView.setOnClickListener(null);
    murgeTwoVideoPreviewView = null;
    videoTwoPlayView.setOnClickListener(null);
    videoTwoPlayView = null;
    trimBtnTwoView.setOnClickListener(null);
    trimBtnTwoView = null;
    goHomeTwoView.setOnClickListener(null);
    goHomeTwoView = null;
  }
}
