/*
 * Lets the user pick a colour and produces a solid blank image for the current project, handed
 * back to the calling screen as a MediaItem. The colour picker's callbacks keep a preview swatch
 * and the BlankView in the same colour. Pressing OK creates a file under the project's path and
 * asks BlankView to save into it. The save callback then builds the item, puts it in the result
 * intent and finishes.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.util.DeviceInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.media.moviestudio.R;

import java.io.File;

public class AddBlankActivity extends BaseActivity {
	@BindView(R.id.custom_toolbar_layout)
	CustomToolbarLayout mCustomToolbarLayout;
	@BindView(R.id.crl_color)
	CircleRelativeLayout mCrlColor;
	@BindView(R.id.color_pick_view)
	ColorPickerView mColorPickView;
	@BindView(R.id.ok_txt)
	TextView mOkTxt;
	@BindView(R.id.rl_blank_color)
	RelativeLayout mRlBlankColor;
	@BindView(R.id.blank_view)
	BlankView mBlankView;
	@BindView(R.id.rl_ok)
	RelativeLayout mRlOk;

	/**
	 * Taken from the repository in handleIntent; onClick needs it to place the saved file.
	 */
	private Project project;


	@Override
	protected void handleIntent(Intent intent) {
		project = MediaDataRepository.getInstance().getCurrentProject();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mCustomToolbarLayout.initToolbar(this, getResources().getString(R.string.add_blank));
		// Runs once the picker can report a colour, so the swatch and the canvas get their
		// starting colour before any touch.
		mColorPickView.setReadyListener(new ColorPickerView.ColorPickerReadyListener() {
			@Override
			public void onReady(ColorPickerView colorView, boolean isOldColorEvent, int oldColor) {
				mCrlColor.setColor(mColorPickView.getColor());
				mBlankView.setDrawColor(mColorPickView.getColor());
			}
		});
		mColorPickView.setOnColorPickerChangeListener(new ColorPickerView.ColorPickerChangeListener() {
			@Override
			public void onColorChanged(ColorPickerView colorView, int color, int oldColor) {
				mCrlColor.setColor(mColorPickView.getColor());
				// The canvas takes the colour passed in; the swatch reads it back from the picker.
				mBlankView.setDrawColor(color);
			}

			@Override
			public void onStartTracking(ColorPickerView colorView) {
				mCrlColor.setColor(mColorPickView.getColor());
				mBlankView.setDrawColor(mColorPickView.getColor());
			}

			@Override
			public void onStopTracking(ColorPickerView colorView) {

			}
		});

		mBlankView.setSaveListener(new BlankView.SaveListener() {
			@Override
			public void onSaved(File newFile) {
				// Describes the saved image as item type 1 with a fixed duration of 2000. The size
				// is left as "0", and the timestamp is taken when saving finishes.
				MediaItem mediaItem = new MediaItem();
				mediaItem.type = 1;
				mediaItem.path = newFile.getPath();
				mediaItem.duration = 2000;
				mediaItem.mimeType = "image/jpg";
				mediaItem.size = "0";
				mediaItem.title = newFile.getName();
				mediaItem.date_add = System.currentTimeMillis();
				LogUtils.debug("details","mediaItem==="+mediaItem.toString());
				Intent intent = new Intent();
				// The caller reads the item from the "add_blank_item" extra of the returned
				// intent.
				intent.putExtra("add_blank_item",mediaItem);
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});
		// The colour area is sized to the canvas dimensions held in DeviceInfo.
		mRlBlankColor.getLayoutParams().width = DeviceInfo.viewWidth;
		mRlBlankColor.getLayoutParams().height = DeviceInfo.viewHeight;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_blank_layout;
	}

	@OnClick(R.id.rl_ok)
	public void onClick(View view){
		switch (view.getId()){
			case R.id.rl_ok:
				LogUtils.debug("akljdla","askldjajd");
				// Each press creates a new file under the project's folder. Completion is reported
				// through the save listener set in initData, which finishes the screen.
				File file = FileUtils.createFile(PathConfig.getProjectFilePath(project.getProjectId()));
				mBlankView.saveToFile(file);
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Backing out returns only a result code, with no item attached.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
