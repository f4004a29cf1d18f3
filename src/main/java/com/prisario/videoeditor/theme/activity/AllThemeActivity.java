/*
 * Shows theme categories as a horizontal strip of titles above a pager holding one
 * TypeThemeFragment per category, and keeps the two in step through the shared currentPage field.
 * A page swipe and a title tap each set currentPage first, then redraw only the titles' selected
 * state with a "check" payload and smooth-scroll the strip to the chosen title. When selectTheme
 * receives a theme, it either stores it in MediaDataRepository and opens clip selection after a
 * features ad, or finishes with the theme in the result intent, depending on the open type read
 * from the launching intent.
 */
package com.prisario.videoeditor.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.AdHelper;

import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MusicPagerAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.fragment.TypeThemeFragment;
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class AllThemeActivity extends BaseActivity {
    private RecyclerView themeRecyclerView;
    private ViewPager themeViewPager;
    private CenterLayoutManager centerLayoutManager;
    private MusicPagerAdapter pagerAdapter;
    /**
     * Index of the shown page and highlighted title, starting at 0 like the pager. Both the page
     * listener and the title click handler compare against it before acting, so a change made from
     * one side is not handled a second time when the other side reports the same position.
     */
    private int currentPage;
    private MusicTypeAdapter musicTypeAdapter;
    /**
     * -1 when the launching intent has no "open_type" extra, as when ThemeAdapter starts this
     * screen; selectTheme then takes the result-returning branch.
     */
    private int openType;

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void ensureMediaData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_theme;
    }

    /**
     * The type is passed as the "open_type" extra and read back in initData; selectTheme treats 0
     * as continue-to-clip-selection and any other value as return-a-result.
     */
    public static void start(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, AllThemeActivity.class);
        intent.putExtra("open_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before initViews, because selectTheme reads openType and can only be reached
        // once the views and pages exist.
        this.openType = getIntent().getIntExtra("open_type", -1);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        themeRecyclerView = findViewById(R.id.theme_recyclerview);
        themeViewPager = findViewById(R.id.theme_viewpager);

        themeRecyclerView.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        themeRecyclerView.setLayoutManager(centerLayoutManager);
        musicTypeAdapter = new MusicTypeAdapter();
        themeRecyclerView.setAdapter(musicTypeAdapter);

        // Page order matches the title order in MusicTypeAdapter
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(TypeThemeFragment.newInstance(9));
        fragments.add(TypeThemeFragment.newInstance(0));
        fragments.add(TypeThemeFragment.newInstance(1));
        fragments.add(TypeThemeFragment.newInstance(2));
        fragments.add(TypeThemeFragment.newInstance(3));
        fragments.add(TypeThemeFragment.newInstance(5));
        fragments.add(TypeThemeFragment.newInstance(4));
        fragments.add(TypeThemeFragment.newInstance(6));
        fragments.add(TypeThemeFragment.newInstance(7));
        fragments.add(TypeThemeFragment.newInstance(8));
        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments, null);
        // Keeps up to four pages on each side of the current one alive, so moving among nearby
        // categories does not recreate their fragments.
        themeViewPager.setOffscreenPageLimit(4);
        themeViewPager.setAdapter(pagerAdapter);
        themeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the refresh when a title click already set currentPage to this position
                // before calling setCurrentItem.
                if (currentPage != position) {
                    currentPage = position;
                    musicTypeAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(themeRecyclerView, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The ten titles must stay in the same order and count as the ten fragments, so every title
     * position is also a valid page index.
     */
    private class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeHolder> {
        private int[] titles = new int[]{R.string.hot, R.string.birthday, R.string.valentine, R.string.wedding,
        R.string.baby, R.string.greeting, R.string.holiday, R.string.celebration, R.string.love, R.string.traveling};
        private LayoutInflater inflater;

        public MusicTypeAdapter() {
            inflater = getLayoutInflater();
        }

        /**
         * Rebinds every row with a non-empty payload, which the three-argument onBindViewHolder
         * routes to updateSelected, so only the selected flag changes and the title text is not
         * set again.
         */
        public void refreshSelection() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull MusicTypeHolder holder, int position) {
            holder.bindTitle(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MusicTypeHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind, which the base class forwards to the
            // two-argument onBindViewHolder and so to bindTitle.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelected();
            }
        }

        @NonNull
        @Override
        public MusicTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicTypeHolder(inflater.inflate(R.layout.item_music_type, parent, false));
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    private class MusicTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public MusicTypeHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_music_type);
            itemView.setOnClickListener(this);
        }

        public void bindTitle(int pos) {
            this.titleView.setText(musicTypeAdapter.titles[pos]);
            updateSelected();
        }

        public void updateSelected() {
            // The flag comes from comparing position with currentPage, so after currentPage
            // changes every row must be rebound through refreshSelection, or the old highlight
            // stays on screen.
            this.titleView.setSelected(getAdapterPosition() == currentPage);
        }

        @Override
        public void onClick(View v) {
            int pageNum = getAdapterPosition();
            if (currentPage != pageNum) {
                currentPage = pageNum;
                // Jumps without animation; the onPageSelected call this triggers sees currentPage
                // already equal to the position and returns, so the strip is refreshed and
                // scrolled only once, here.
                themeViewPager.setCurrentItem(currentPage, false);
                musicTypeAdapter.refreshSelection();
                centerLayoutManager.smoothScrollToPosition(themeRecyclerView, new RecyclerView.State(), pageNum);
            }
        }
    }

    /**
     * Public entry for a chosen theme; with open type 0 the theme is shared through the
     * MediaDataRepository singleton, and the clip screen is opened only from the ad callback.
     */
    public void selectTheme(SlideshowEntity slideshow) {
        // Open type 0 continues to clip selection; otherwise the theme is returned to the caller
        if (openType == 0) {
            MediaDataRepository.getInstance().setCurrentSlideEntity(slideshow);
            AdHelper.showFeaturesAd(this, new Runnable() {
                @Override
                public void run() {
                    openActivity(SelectClipActivity.class);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("select_theme", slideshow);
            // The caller gets this intent back under the "select_theme" key; ThemeAdapter starts
            // this screen with request code 13 and no open type, so it always lands here.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
