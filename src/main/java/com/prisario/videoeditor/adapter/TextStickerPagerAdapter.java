/*
 * A ViewPager adapter over a prebuilt list of StickerPage objects. instantiateItem attaches the
 * page at that position to the pager's container and returns the page itself as the item key.
 * isViewFromObject matches a view to its page through getView, and destroyItem detaches the page
 * again. The same page objects are reused each time.
 */
package com.prisario.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.page.StickerPage;

import java.util.List;

public class TextStickerPagerAdapter extends PagerAdapter  {
    private BaseActivity activity;
    private List<StickerPage> stickerPages;
    private StickerView stickerView;

    public TextStickerPagerAdapter(BaseActivity activity, StickerView stickerView, List<StickerPage> pages) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.stickerPages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         ((StickerPage) object).detach();
    }

    @Override
    public int getCount() {
        return stickerPages == null ? 0 : stickerPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StickerPage page = stickerPages.get(position);
        // The page itself is attached to the container, so no new view is created for it.
        page.attach(container);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == ((StickerPage) o).getView();
    }

}
