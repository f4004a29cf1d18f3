/*
 * Lets the user crop an image handed in by path, then returns the saved crop's path and bitmap
 * size as the activity result. initData decodes the bitmap into the CropImageView and wires the
 * buttons, the text watcher and a keyboard listener. Tapping width or height opens a numeric input
 * whose text is mirrored into the labels, keeping the locked aspect ratio when one is set.
 * Confirming checks the typed size against the image bounds and resizes the crop window, which
 * reports changes back through onCropWindowSizeChanged. Saving is asynchronous and ends in
 * onCropImageComplete.
 */
package com.prisario.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import sdk.media.core.config.display.DisplayConfig;

import com.prisario.mediasdk.common.utils.BitmapUtil;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.KeyboardVisibilityHelper;
import app.media.util.PathConfig;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.app.library.AndroidUtil;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.io.File;

public class CropActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        CropImageView.OnCropImageCompleteListener, CropImageView.OnCropWindowSizeChangeListener {

    private ImageView closeButton, okButton;
    private LinearLayout widthLayout, heightLayout, ratioSwitchLayout;
    private TextView widthText, heightText;
    private ImageView ratioSwitchIcon;
    private FrameLayout inputLayout;
    private EditText inputEditText;
    private CropImageView cropImageView;
    /**
     * imageWidth and imageHeight are the decoded bitmap's size and cap typed crop sizes; cropWidth
     * and cropHeight hold the last crop window size, restored into the labels when the keyboard
     * hides.
     */
    private int imageWidth, imageHeight, cropWidth, cropHeight;


    /**
     * When true, getCropOutputUri writes to the sticker crop path instead of the project crop
     * path.
     */
    private boolean fromGallery;

    /**
     * The selected state of the two layouts also records which dimension the input field edits;
     * onTextChanged reads widthLayout.isSelected() to decide.
     */
    private void setTabSelected(boolean width, boolean height) {
        widthLayout.setSelected(width);
        heightLayout.setSelected(height);
        widthText.setSelected(width);
        heightText.setSelected(height);
    }

    private void hideInputMethod() {
        inputLayout.setVisibility(View.GONE);

        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showInputMethod() {
        // Focus comes first so the keyboard attaches to the field; the keyboard listener then
        // makes the input panel visible.
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
    }

    protected Uri getCropOutputUri() {
        File cropFile;
        String cropFileName = PathConfig.getCropPath(MediaDataRepository.getInstance().getProjectID());

        if (fromGallery) {
            cropFile = new File(PathConfig.getStickerCropPath());
        } else {
            cropFile = new File(cropFileName);
        }
        return Uri.fromFile(cropFile);
    }


    /**
     * Uses the current label values as the ratio when locking, so labels 1080 and 720 fix a
     * 1080:720 ratio; both labels must parse as integers.
     */
    public void setAspectRatioLocked(boolean locked) {
        ratioSwitchLayout.setSelected(locked);
        ratioSwitchIcon.setSelected(locked);
        int width = Integer.parseInt(widthText.getText().toString());
        int height = Integer.parseInt(heightText.getText().toString());
        cropImageView.setFixedAspectRatio(locked);
        if (locked) {
            cropImageView.setAspectRatio(width, height);
        }
    }


    /**
     * Records the requested size, then resizes the crop window in the view.
     */
    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        cropImageView.setCropWindowSize(cropWidth, cropHeight);
    }

    @Override
    public void onCropWindowSizeChanged(int width, int height) {
        // Keeps the stored size and the labels in step as the view's crop window changes.
        cropWidth = width;
        cropHeight = height;
        widthText.setText(String.valueOf(width));
        heightText.setText(String.valueOf(height));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            Rect cropRect = cropImageView.getCropRect();
            // The height-to-width ratio must lie strictly between 1/4 and 4: a 400x100 crop gives
            // 0.25 and is refused, 400x200 gives 0.5 and is saved.
            float hwProportion = (float) cropRect.height() / cropRect.width();
            if (hwProportion > 1F / 4F && hwProportion < 4F) {
                // Saving runs asynchronously; the outcome arrives in onCropImageComplete.
                cropImageView.saveCroppedImageAsync(getCropOutputUri());
            } else {
                ToastUtils.showResource(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (id == R.id.layout_width) {
            setTabSelected(true, false);
            // Seeds the field with the current value and puts the cursor at its end; this setText
            // also fires onTextChanged, which writes the same value back.
            inputEditText.setText(widthText.getText());
            inputEditText.setSelection(inputEditText.getText().length());
            showInputMethod();
        } else if (id == R.id.layout_height) {
            setTabSelected(false, true);
            inputEditText.setText(heightText.getText());
            inputEditText.setSelection(inputEditText.getText().length());
            showInputMethod();
        } else if (id == R.id.layout_ratio_switch) {
            // Toggles the lock from the layout's current selected state.
            setAspectRatioLocked(!ratioSwitchLayout.isSelected());
        } else if (id == R.id.input_cancel_btn) {
            setTabSelected(false, false);
            hideInputMethod();
        } else if (id == R.id.input_ok_btn) {
            // Reads the labels, which onTextChanged has already updated from the field. With a
            // 1920-wide image, a typed width of 2000 is refused and the toast shows the minimum
            // and 1920.
            int width = Integer.parseInt(widthText.getText().toString());
            int height = Integer.parseInt(heightText.getText().toString());
            if (width > imageWidth || width < cropImageView.getMinCropResultWidth()) {
                String failStr = getString(R.string.crop_set_width_failed, cropImageView.getMinCropResultWidth() + "*" + imageWidth);
                ToastUtils.showText(this, failStr);
                return;
            }
            if (height > imageHeight || height < cropImageView.getMinCropResultHeight()) {
                String failStr = getString(R.string.crop_set_height_failed, cropImageView.getMinCropResultHeight() + "*" + imageHeight);
                ToastUtils.showText(this, failStr);
                return;
            }
            // Reached only when both dimensions lie within the minimum crop size and the image
            // size.
            setTabSelected(false, false);
            setCropSize(width, height);
            hideInputMethod();
        } else if (id == R.id.r_rotate_btn) {
            cropImageView.rotateImage(90);
        } else if (id == R.id.v_flip_btn) {
            cropImageView.flipImageVertically();
        } else if (id == R.id.h_flip_btn) {
            cropImageView.flipImageHorizontally();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A crop error gives RESULT_CANCELED; the path and size extras are put on the intent in
        // both cases.
        int resultCode = (result.getError() == null) ? RESULT_OK : RESULT_CANCELED;
        Intent intent = new Intent();
        String resultPath = result.getUri().getPath();
        intent.putExtra("CROP_PATH", resultPath);
        intent.putExtra("CROP_BITMAP_SIZE", result.getBitmapSize());
        setResult(resultCode, intent);
        AndroidUtil.end(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the completion callback from the view once the activity is destroyed.
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // An empty field counts as 0 so that clearing the input still parses.
        String text = charSequence.toString().trim();
        if (text.length() == 0) {
            text = "0";
        }
        if (cropImageView.isFixAspectRatio()) {
            Pair<Integer, Integer> aspect = cropImageView.getAspectRatio();
            // ratio is the locked aspect's width divided by its height.
            float ratio = aspect.first * 1.0f / aspect.second;
            if (widthLayout.isSelected()) {
                widthText.setText(text);
                int height = Integer.parseInt(text);
                // A typed width becomes a height by dividing by the ratio and rounding half up:
                // under a 16:9 lock, 1600 gives 900.0 plus 0.5, truncated to 900.
                height = (int) (height / ratio + 0.5f);
                heightText.setText(String.valueOf(height));
            } else {
                int width = Integer.parseInt(text);
                // A typed height becomes a width by multiplying by the ratio: under 16:9, 900
                // gives 1600.0 plus 0.5, truncated to 1600.
                width = (int) (width * ratio + 0.5f);
                widthText.setText(String.valueOf(width));
                heightText.setText(text);
            }
        } else {
            if (widthLayout.isSelected()) {
                widthText.setText(text);
            } else {
                heightText.setText(text);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String path = getIntent().getStringExtra("CROP_PATH");
        // Callers set this extra to redirect the output to the sticker crop path.
        fromGallery = getIntent().getBooleanExtra("stickegallery", false);


        closeButton = findViewById(R.id.cancel_btn);
        okButton = findViewById(R.id.ok_btn);
        widthLayout = findViewById(R.id.layout_width);
        heightLayout = findViewById(R.id.layout_height);
        ratioSwitchLayout = findViewById(R.id.layout_ratio_switch);

        widthLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        ratioSwitchLayout.setOnClickListener(this);

        widthText = findViewById(R.id.tv_crop_width);
        heightText = findViewById(R.id.tv_crop_height);

        ratioSwitchIcon = findViewById(R.id.iv_ratio_switch);

        inputLayout = findViewById(R.id.layout_input);
        inputEditText = findViewById(R.id.input_et);

        inputEditText.addTextChangedListener(this);
        findViewById(R.id.input_cancel_btn).setOnClickListener(this);
        findViewById(R.id.input_ok_btn).setOnClickListener(this);

        // Keyboard visibility drives the input panel. Showing the keyboard pads the panel above it
        // and hides cancel and ok; hiding it clears the tabs and drops any typed value not
        // applied, restoring the labels from cropWidth and cropHeight.
        KeyboardVisibilityHelper.addKeyboardListener(this, new KeyboardVisibilityHelper.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                inputLayout.setPadding(0, 0, 0, keyboardHeight);
                inputLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                inputLayout.setVisibility(View.GONE);
                setTabSelected(false, false);
                widthText.setText(String.valueOf(cropWidth));
                heightText.setText(String.valueOf(cropHeight));
                closeButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
            }
        });

        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setOnCropWindowSizeChangeListener(this);

        // Decodes with the DisplayConfig maxima as limits; imageWidth and imageHeight come from
        // this decoded bitmap, not from the file on disk.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 0, DisplayConfig.maxWidth, DisplayConfig.maxHeight);
        cropImageView.setImageBitmap(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        getResources().getColor(R.color.this_blue);


        // Sets this activity as click listener on the cancel and ok buttons, found earlier as
        // closeButton and okButton, and on the rotate and flip buttons.
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);

    }
}
