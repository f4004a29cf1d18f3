/*
 * Shows a frameless sticker picker docked to the bottom of the screen, with four tab pages, each
 * marked by an icon: a history page and three add-sticker pages. The host should call setHeight
 * and setPageSelectListener before showing it. onStart applies the stored height to the window,
 * and each tab selection reports the page fragment and its index to the listener. The dialog opens
 * on the first add-sticker tab rather than on history.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.utils.IndicatorLineUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomViewPager;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class MyStickerDialogFragment extends DialogFragment {

    private HistoryStickerFragment historyFragment;
    private AddStickerFragment addFragment1;
    private AddStickerFragment addFragment2;
    private AddStickerFragment addFragment3;
    TabLayout tabLayout;
    /**
     * Window height in pixels, applied in onStart; it stays 0 unless setHeight is called first.
     */
    private int height;
    private StickerPageListener pageSelectListener;

    /**
     * Page order here fixes the tab order: index 0 is history, and 1 to 3 are the add pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME draws no dialog frame, so only the inflated layout draws the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must happen before any content is set on the dialog's window, so it is done before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.pop_add_sticker_layout, container, false);
        initTabs(view);
        return view;
    }

    private void initTabs(View view) {
        int[] mTabIcons = {
                R.mipmap.icon_sticker_history,
                R.mipmap.sticker_1_1,
                R.mipmap.sticker_2_1,
                R.mipmap.sticker_3_2
        };
        tabLayout = (TabLayout) view.findViewById(R.id.sticker_tab);
        CustomViewPager viewPager = (CustomViewPager) view.findViewById(R.id.sticker_view_pager);
        historyFragment = new HistoryStickerFragment();
        addFragment1 = new AddStickerFragment();
        addFragment2 = new AddStickerFragment();
        addFragment3 = new AddStickerFragment();

        fragments.add(historyFragment);
        fragments.add(addFragment1);
        fragments.add(addFragment2);
        fragments.add(addFragment3);
        viewPager.setAdapter(new TitlePagerViewAdapter(getChildFragmentManager(), fragments, null));
        viewPager.setEnableScroll(true);
        tabLayout.setupWithViewPager(viewPager);

        // Icons are matched by index to the tabs created from the pages, so the icon array and the
        // fragments list must keep the same length and order.
        for(int i = 0; i < mTabIcons.length; i++) {
            tabLayout.getTabAt(i).setIcon(mTabIcons[i]);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (pageSelectListener != null) {
                    // The listener gets the page fragment itself; for example, selecting the third
                    // tab passes addFragment2 with index 2.
                    pageSelectListener.onPageSelected(fragments.get(position), position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        IndicatorLineUtil.setIndicator(tabLayout, 26, 26, 14);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPageSelectListener(StickerPageListener listener) {
        this.pageSelectListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keep the window unfocusable while its decor view and layout are adjusted
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowUtil.applyWindowCompat(getDialog().getWindow().getDecorView());
        // No dim, so the screen behind stays fully visible, and the transparent background lets
        // the layout's own shape show.
        window.setDimAmount(0f);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowparams = window.getAttributes();
        windowparams.gravity = Gravity.BOTTOM;

        windowparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowparams.height = height;
        window.setAttributes(windowparams);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting tab 1 moves the pager to the first add-sticker page. Because this changes the
        // selection from tab 0, it is also reported to the listener if one is set.
        tabLayout.getTabAt(1).select();
    }

    public interface StickerPageListener {
        void onPageSelected(Fragment fragment, int index);
    }

}
