/*
 * Lets the user draw strokes over a screenshot bitmap taken from MediaDataRepository and returns
 * the drawing as a saved image file. A DoodleView placed in mRlDoodle holds the strokes. Three tab
 * fragments for color, pen size and eraser sit in a pager and report back through the event bus,
 * whose DoodleColorEvent and PenSizeEvent arrive in selectColor and selectSize. Count callbacks
 * from the view enable the undo and resume controls only when their counts are above zero. The
 * save menu item asks the view to save, and onSaved writes the bitmap and finishes with its path
 * in the result.
 */
package com.prisario.videoeditor.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.event.bus.Subscribe;
import app.core.common.event.DoodleColorEvent;
import app.event.bus.BusEvent;
import app.core.common.event.PenSizeEvent;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.DoodleColorFragment;
import com.prisario.videoeditor.fragment.DoodleEraserFragment;
import com.prisario.videoeditor.fragment.DoodlePenSizeFragment;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.FileUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.doodle.DoodleListener;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.doodle.DoodleTouchHandler;
import com.prisario.videoeditor.view.doodle.DoodleView;
import com.media.moviestudio.R;

import java.util.ArrayList;

public class EditAddDoodleActivity extends BaseActivity {

    @BindView(R.id.img_undo)
    AppCompatImageView mImgUndo;
    @BindView(R.id.ll_undo)
    LinearLayout mLlUndo;
    @BindView(R.id.btn_resume)
    TextView mTextResume;
    @BindView(R.id.img_resume)
    AppCompatImageView mImgResume;
    @BindView(R.id.ll_resume)
    LinearLayout mLlResume;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.pager)
    CustomViewPager mPager;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rl_doodle)
    RelativeLayout mRlDoodle;
    @BindView(R.id.btn_undo)
    TextView mTextUndo;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    private DoodleView doodleView;
    private DoodleTouchHandler doodleTouchHandler;
    private Bitmap screenShot;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TitlePagerViewAdapter pagerAdapter;
    /**
     * Both sizes are in pixels, 15sp scaled by the last PenSizeEvent; switching tabs reapplies
     * whichever one matches the chosen pen.
     */
    private float brushSize;
    private float eraserSize;
    private DoodleColorFragment colorFragment;
    /**
     * The three arrays are indexed by tab position and must follow the fragment order built in
     * initTabs: 0 is color, 1 is pen and 2 is eraser. The tab listener treats position 2 as the
     * eraser.
     */
    int[] tabTitles = {R.string.color, R.string.pen, R.string.eraser};
    int[] tabIcons = {R.drawable.vector_color, R.drawable.vector_pen, R.drawable.vector_eraser};
    int[] tabIconsPressed = {R.drawable.vector_color_presss, R.drawable.vector_pen_press, R.drawable.vector_eraser_press};


    /**
     * Builds the three fragment pages and styles each tab's custom view. Tab 0 is styled as
     * selected by hand because the selection listener is attached only afterwards, so it would not
     * run for that tab.
     */
    private void initTabs() {
        this.mTablayout.setSelectedTabIndicatorHeight(0);
        colorFragment = new DoodleColorFragment();
        fragments.add(colorFragment);
        fragments.add(new DoodlePenSizeFragment());
        fragments.add(new DoodleEraserFragment());

        pagerAdapter = new TitlePagerViewAdapter(getSupportFragmentManager(), fragments, null);
        mPager.setAdapter(pagerAdapter);
        mPager.setEnableScroll(false);
        this.mTablayout.setupWithViewPager(this.mPager);

        for (int i = 0; i < tabTitles.length; i++) {
            // getTabAt(i) returns a tab here only because setupWithViewPager has just created one
            // tab per adapter page, three in all, matching tabTitles.length.
            TabLayout.Tab tab = this.mTablayout.getTabAt(i).setCustomView(R.layout.tab_item_layout);
            TextView bottom_txt = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            AppCompatImageView icon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
            if (i == 0) {
                bottom_txt.setText(tabTitles[i]);
                bottom_txt.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                icon.setImageResource(tabIconsPressed[i]);
                tab.getCustomView().setSelected(true);
            } else {
                bottom_txt.setText(tabTitles[i]);
                bottom_txt.setTextColor(getResources().getColor(R.color.white));
                icon.setImageResource(tabIcons[i]);
            }

        }

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatImageView acivIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
                TextView tvTabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int position = tab.getPosition();
                acivIcon.setImageResource(tabIconsPressed[position]);
                tvTabText.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                // Selecting the color tab also switches the view to the brush, so picking a color
                // after erasing draws again instead of erasing.
                if (position == 2) {//eraser
                    doodleView.setPen(DoodlePen.ERASER);
                    doodleView.setSize(eraserSize);
                } else {//color or pen
                    doodleView.setPen(DoodlePen.BRUSH);
                    doodleView.setSize(brushSize);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatImageView acivIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
                TextView tvTabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int i = tab.getPosition();
                acivIcon.setImageResource(tabIcons[i]);
                tvTabText.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Needs screenShot already loaded by handleIntent and brushSize already set, because the view
     * is built from that bitmap and onReady applies brushSize as the first size.
     */
    private void initDoodleView() {
        doodleView = new DoodleView(EditAddDoodleActivity.this, screenShot, false, new DoodleListener() {
            @Override
            public void onItemCountChanged() {
                // Runs when the stroke count changes. An empty view disables the undo icon and
                // greys its label to half-transparent white.
                if (doodleView.getItemCount() == 0) {
                    mImgUndo.setEnabled(false);
                    mTextUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    mImgUndo.setEnabled(true);
                    mTextUndo.setTextColor(getResources().getColor(R.color.white));
                }
            }

            // Uses the same enable and grey-out rule as the undo control, keyed on getResumeCount.
            @Override
            public void onResumeCountChanged() {
                if (doodleView.getResumeCount() == 0) {
                    mImgResume.setEnabled(false);
                    mTextResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    mImgResume.setEnabled(true);
                    mTextResume.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onReady(IDoodle doodleItem) {

                // brushSize is whatever the last brush PenSizeEvent set, or the 15sp default from
                // initData.
                doodleItem.setSize(brushSize);
            }

            @Override
            public void onSaved(IDoodle doodleItem, Bitmap bitmap, Runnable runnable) {
                LogUtils.log("initDoodleView", "initDoodleView====" + bitmap.getWidth() + ",  height===" + bitmap.getHeight());
                String time = DurationUtils.getTimeString();
                String path = PathConfig.doodleDir + "doodle" + time;
                FileUtils.prepareFile(path, true);
                FileUtils.saveBitmap(bitmap, path);
                Intent intent = new Intent();
                intent.putExtra("doodle_bitmap_path", path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Both touch callbacks are empty, so selecting or creating an item makes no change in the
        // activity; touches still reach the view through the detector set below.
        doodleTouchHandler = new DoodleTouchHandler(doodleView, new DoodleTouchHandler.TouchListener() {
            @Override
            public void onItemSelected(IDoodle doodleItem, IDoodleSelectableItem selectedItem, boolean selected) {

            }

            @Override
            public void onCreateItem(IDoodle doodleItem, float x, float y) {

            }
        });

        DoodleTouchDetector touchDetector = new DoodleTouchDetector(getApplicationContext(), doodleTouchHandler);
        doodleView.setDefaultTouchDetector(touchDetector);
        // The default pen is set before the view is added to the layout, so the first stroke is a
        // red hand-drawn brush line unless a color event arrives first.
        initDefaultPen();
        mRlDoodle.addView(doodleView);
    }

    private void initDefaultPen() {
        doodleView.setPen(DoodlePen.BRUSH);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        doodleView.setColor(new DoodleColor(Color.RED));

    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the shared screenshot instead of intent extras; initDoodleView later passes this
        // bitmap to the DoodleView constructor.
        screenShot = MediaDataRepository.getInstance().getmScreenShotBitmap();

        MediaDataRepository.getInstance().getCurrentProject();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.setupToolbar(this, getResources().getString(R.string.add_doodle), R.drawable.vector_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also reports RESULT_OK, but with a null data intent, unlike onSaved,
                // which attaches the file path.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        try {
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        int screenWidth = ScreenUtils.getScreenWidth(EditAddDoodleActivity.this);
        ScreenUtils.getScreenHeight(EditAddDoodleActivity.this);

        // The drawing area is a square sized from the screen width: 70% on tablets and 90% on
        // phones. For example, a 1080px-wide phone gives 972x972 and a 1200px tablet gives
        // 840x840; the int cast drops any fraction.
        if (DeviceUtils.isTablet(this)) {
            mRlDoodle.getLayoutParams().width = (int) (screenWidth * (0.7));
            mRlDoodle.getLayoutParams().height = mRlDoodle.getLayoutParams().width;
        } else {
            mRlDoodle.getLayoutParams().width = (int) (screenWidth * 0.9);
            mRlDoodle.getLayoutParams().height = mRlDoodle.getLayoutParams().width;
        }
        // Both sizes must be set before initTabs and initDoodleView, because the tab listener and
        // onReady read them.
        brushSize = DimenUtil.spToPx(this, 15.0F);
        eraserSize = DimenUtil.spToPx(this, 15.0F);
        initTabs();
        initDoodleView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_doodle_layout;
    }

    /**
     * Undo and resume are forwarded to the view, whose count callbacks then refresh the controls.
     * After undo, the icon is also disabled directly once no strokes are left.
     */
    @OnClick({R.id.ll_resume, R.id.ll_undo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_resume:
                doodleView.resume();
                break;
            case R.id.ll_undo:
                doodleView.undo();
                if (doodleView.getItemCount() == 0) {
                    mImgUndo.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If register failed in initData, this call throws: the bus rejects unregistering an
        // unknown subscriber.
        BusEvent.getInstance().unregister(this);
        doodleView.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving an empty drawing only shows a toast. Otherwise save() leads to onSaved, which
        // writes the file and finishes the activity.
        if (item.getItemId() == R.id.agree_save) {
            if (doodleView.getItemCount() == 0) {
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.not_draw_any));
                return super.onOptionsItemSelected(item);
            }
            doodleView.save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs both controls from the view's current counts, using the same rules as the
        // DoodleListener callbacks. This depends on doodleView having been built by initDoodleView
        // in initData.
        if (doodleView.getItemCount() == 0) {
            mImgUndo.setEnabled(false);
            mTextUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            mImgUndo.setEnabled(true);
            mTextUndo.setTextColor(getResources().getColor(R.color.white));
        }

        if (doodleView.getResumeCount() == 0) {
            mImgResume.setEnabled(false);
            mTextResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            mImgResume.setEnabled(true);
            mTextResume.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Posted by the color fragment through the event bus; changes the color of strokes drawn from now
     * on.
     */
    @Subscribe
    public void selectColor(DoodleColorEvent event) {
        int color = event.getColor();
        doodleView.setColor(new DoodleColor(color));
    }

    @Subscribe
    public void selectSize(PenSizeEvent event) {
        // Only the size for the event's pen is recalculated, as 15sp in pixels times the scale. If
        // 15sp is 45px, a scale of 2 gives 90px, and that value is sent to the view at once.
        float scale = event.getScale();
        DoodlePen pen = event.getPen();
        float size = 0;
        if (pen == DoodlePen.BRUSH) {
            brushSize = DimenUtil.spToPx(this, 15.0F) * scale;
            size = brushSize;
        } else if (pen == DoodlePen.ERASER) {
            eraserSize = DimenUtil.spToPx(this, 15.0F) * scale;
            size = eraserSize;
        }
        LogUtils.log("scale", "scale==" + scale + ", size===" + size + ", pensize==" + brushSize);

        doodleView.setSize(size);
    }

}
