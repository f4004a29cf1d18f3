/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a tab bar over a swipeable
 * pager of four sticker pages: one history page and three sticker pages. onCreateView inflates the
 * layout, and initViews builds the pages, ties the tabs to the pager and gives each tab an icon.
 * onViewCreated then moves the selection to the second tab, and onStart sizes and styles the
 * window. Each fresh tab selection is passed on, with its page and index, to the optional
 * tabSelectListener.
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

public class MySubtitleDialogFragment extends DialogFragment {

    private HistoryStickerFragment historyFragment;
    private AddStickerFragment stickerFragment1;
    private AddStickerFragment stickerFragment2;
    private AddStickerFragment stickerFragment3;
    /**
     * Written into the window layout params as the dialog's height each time onStart runs; the
     * panel wraps its content.
     */
    private int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT; //dialog高度
    /**
     * Pages in tab order. The tab listener looks up a page by the tab's position, so entry i must
     * be the page behind tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Optional receiver of tab selections; while it is null, selections are ignored.
     */
    private TabSelectListener tabSelectListener;
    TabLayout tabLayout;

    /**
     * Receives the selected page fragment and its tab index: 0 is the history page and 1 to 3 are
     * the sticker pages.
     */
    public interface TabSelectListener{
        void onTabSelected(Fragment fragment , int position);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener){
        this.tabSelectListener = tabSelectListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light); //无边框样式
    }


    private void initViews(View view){
        // One icon per tab, in the same order as fragments. The loop below calls getTabAt for
        // every index here, so there must be no more icons than the four tabs.
        int[] iconResIds = {
                R.mipmap.icon_sticker_history,
                R.mipmap.sticker_1_1,
                R.mipmap.sticker_2_1,
                R.mipmap.sticker_3_2,};
        tabLayout = (TabLayout) view.findViewById(R.id.sticker_tab);
        CustomViewPager custom_viewpager = (CustomViewPager) view.findViewById(R.id.sticker_view_pager);
        historyFragment = new HistoryStickerFragment();
        stickerFragment1 = new AddStickerFragment();
        stickerFragment2 = new AddStickerFragment();
        stickerFragment3 = new AddStickerFragment();
        fragments.add(historyFragment);
        fragments.add(stickerFragment1);
        fragments.add(stickerFragment2);
        fragments.add(stickerFragment3);

        // No titles are passed, so the tabs are identified only by the icons set below. The child
        // fragment manager ties the pages to this dialog.
        TitlePagerViewAdapter titleAdapter = new TitlePagerViewAdapter(getChildFragmentManager() ,fragments , null);
        custom_viewpager.setAdapter(titleAdapter);
        custom_viewpager.setEnableScroll(true);
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons have to be set after
        // this call or they would be lost.
        tabLayout.setupWithViewPager(custom_viewpager);

        for(int i = 0 ; i < iconResIds.length ; i++){
            tabLayout.getTabAt(i).setIcon(iconResIds[i]);
        }

        // Only a change of tab is forwarded; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if(tabSelectListener != null){
                    tabSelectListener.onTabSelected(fragments.get(position),position);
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


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //没有标题
        View view = inflater.inflate(R.layout.pop_add_sticker_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent background and a dim amount of 0 leave the screen behind the panel visible
        // and undimmed.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE is set here and cleared again at the end of onStart, so it only applies
        // while the window is being set up.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowUtil.applyWindowCompat(getDialog().getWindow().getDecorView());
        window.setDimAmount(0);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; //设置对话框底部显示
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = dialogHeight; //设置对话框高度
        window.setAttributes(params);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after initViews, so the tab at index 1 exists. The dialog opens on the first
        // sticker page rather than history, and because the selection moves away from tab 0,
        // tabSelectListener is called if it is already set.
        tabLayout.getTabAt(1).select();
    }
}
