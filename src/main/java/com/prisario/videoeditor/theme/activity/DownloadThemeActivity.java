/*
 * Lists the themes that ThemeDataHelper reports as downloaded in a grid, and shows an empty-state
 * view when there are none. The list is loaded once during view setup and loaded again whenever a
 * ThemeDownloadStateEvent arrives on the event bus, which useEventBus turns on. Tapping a theme
 * makes it the current slide entity in MediaDataRepository and, after a features ad, opens clip
 * selection.
 */
package com.prisario.videoeditor.theme.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.Subscribe;
import lib.core.app.event.ThemeDownloadStateEvent;
import app.media.AdHelper;
import app.core.video.theme.data.ThemeDataHelper;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.utils.ThemeImageLoader;
import com.prisario.videoeditor.view.recyclerview.GalleryRecyclerView;
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration;
import com.app.library.DimenUtil;
import com.app.library.ScreenUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadThemeActivity extends BaseActivity {
    private GalleryRecyclerView themeList;
    private View emptyView;
    private DownloadThemeAdapter adapter;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void ensureMediaData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_theme;
    }

    /**
     * Called during setup and on every download-state event; the whole list is replaced and
     * notifyDataSetChanged redraws every row, rather than patching single items.
     */
    private void updateData() {
        adapter.setItems(ThemeDataHelper.getDownloadedThemes());
        themeList.setEmptyView(emptyView);
    }

    private void setupLayoutManager() {
        // Three columns in landscape, two in portrait, decided only when setupLayoutManager runs
        // during setup.
        int spanCount = ScreenUtils.isLandscape(this) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        themeList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        themeList = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(getString(R.string.image_no_items));
        emptyMessageInfo.setText("");
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its bounds are set
        // to its minimum size before it is placed above the message.
        Drawable drawable = getResources().getDrawable(R.mipmap.download_ematy);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyMessage.setCompoundDrawables(null, drawable, null, null);
        themeList.setHasFixedSize(false);
        // Both spacing values are converted from dp to pixels for the current screen density.
        themeList.addItemDecoration(new SpacesItemDecoration(DimenUtil.dpToPx(this, 5.0F), DimenUtil.dpToPx(this, 10.0F)));

        adapter = new DownloadThemeAdapter(this);
        adapter.setHasStableIds(false);
        themeList.setAdapter(adapter);
        // updateData comes last because it calls adapter.setItems, which needs the adapter created
        // a few lines above.
        setupLayoutManager();
        updateData();
    }

    /**
     * Runs for every posted download-state event, for example the one ThemeAdapter posts after a
     * download finishes for its matching task key.
     */
    @Subscribe
    public void onDownloadStateChange(ThemeDownloadStateEvent event) {
        updateData();
    }

    private class DownloadThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {
        private List<SlideshowEntity> items = new ArrayList<>();
        private LayoutInflater inflater;

        public DownloadThemeAdapter(BaseActivity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThemeHolder(inflater.inflate(R.layout.item_download_theme, parent, false));
        }

        public void setItems(List<SlideshowEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // setItems stores the given list as is, so a null list shows zero rows instead of
            // failing.
            return items == null ? 0 : items.size();
        }
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView coverView;
        private TextView nameView;
        private SlideshowEntity entity;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_theme_icon);
            nameView = itemView.findViewById(R.id.tv_theme_name);
            itemView.setOnClickListener(this);
        }

        public void bind(SlideshowEntity entity) {
            this.entity = entity;
            // The cover is tagged with the theme index under the same key that loadCover receives
            // along with that index.
            coverView.setTag(R.id.iv_theme_icon, this.entity.getIndex());
            String path;
            // Four specific themes use cover images bundled in the app assets; every other theme
            // loads its cover from its request path.
            if (this.entity.getThemeEnum() == ThemeEnum.BIRTHDAY_ONE) {
                path = "file:///android_asset/cover/cover_birthday1.webp";
            } else if (this.entity.getThemeEnum() == ThemeEnum.BIRTHDAY_TWO) {
                path = "file:///android_asset/cover/cover_birthday2.webp";
            } else if (this.entity.getThemeEnum() == ThemeEnum.VALENTINE_ONE) {
                path = "file:///android_asset/cover/cover_valentine1.webp";
            } else if (this.entity.getThemeEnum() == ThemeEnum.VALENTINE_FOUR) {
                path = "file:///android_asset/cover/cover_valentine4.webp";
            } else {
                path = this.entity.getResRequestPath();
            }
            ThemeImageLoader.loadCover(DownloadThemeActivity.this, path, coverView, R.id.iv_theme_icon, this.entity.getIndex());
            nameView.setText(this.entity.getResName());
        }

        /**
         * Acts on the entity from the most recent bind, so a tap on a recycled row always uses the
         * theme that row currently shows.
         */
        @Override
        public void onClick(View v) {
            MediaDataRepository.getInstance().setCurrentSlideEntity(entity);
            AdHelper.showFeaturesAd(DownloadThemeActivity.this, new Runnable() {
                @Override
                public void run() {
                    openActivity(SelectClipActivity.class);
                }
            });
        }
    }
}
