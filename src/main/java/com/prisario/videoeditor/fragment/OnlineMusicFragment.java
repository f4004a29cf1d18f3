/*
 * Lists online music in six categories: a horizontal row of category names sits above a pager
 * holding one TypeMusicFragment per category, and both are wrapped in swipe-to-refresh. The row
 * and the pager stay in step through currentPosition; whichever side changes first updates it,
 * redraws the row's selection and scrolls the row to the chosen name. A refresh only reloads when
 * some page shows its empty state. It reads the local music folder if that folder already holds
 * enough files, and otherwise downloads the music list first and then reads the folder. A
 * network-state receiver registered in initView and released in onDestroyView shows a warning when
 * the connection drops.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.MusicPagerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.broadcast.NetStateChangeReceiver;
import com.prisario.videoeditor.broadcast.NetStateListener;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.entity.NetworkType;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.utils.MusicDownloader;
import app.media.util.PathConfig;
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import app.media.MediaDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends BaseFragment implements NetStateListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.root)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.music_type_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.online_music_viewpager)
    ViewPager viewPager;
    //音乐列表
    List<BaseFragment> fragments = new ArrayList<>();
    //当前位置
    private int currentPosition;
    //索引布局
    private CenterLayoutManager layoutManager;
    //分类音乐列表适配器
    private MusicTypeAdapter typeAdapter;
    //添加音乐viewpager适配器
    private MusicPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_online_music;
    }

    @Override
    protected void initView() {
        // Registered here and undone in onDestroyView, so the listener lasts only as long as the
        // view.
        NetStateChangeReceiver.register(getContext());
        NetStateChangeReceiver.addListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, CenterLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        typeAdapter = new MusicTypeAdapter();
        recyclerView.setAdapter(typeAdapter);

        //添加分类音乐列表
        // The pages are made once; a recreated view keeps the ones the child manager still holds.
        if (fragments.isEmpty()) {
            fragments.add(TypeMusicFragment.newInstance(0));
            // The argument to newInstance is the page's position, 0 to 5, in the same order as the
            // names in MusicTypeAdapter.typeNames.
            fragments.add(TypeMusicFragment.newInstance(1));
            fragments.add(TypeMusicFragment.newInstance(2));
            fragments.add(TypeMusicFragment.newInstance(3));
            fragments.add(TypeMusicFragment.newInstance(4));
            fragments.add(TypeMusicFragment.newInstance(5));
        }
        pagerAdapter = new MusicPagerAdapter(getChildFragmentManager() ,fragments , null);
        // A limit of 6 on each side is more than the five neighbours any page has, so every page
        // stays alive once created, and onRefresh can query and refresh all of them.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tap handler sets currentPosition before it calls setCurrentItem, which fires
                // this callback. The guard then sees no change, so the redraw and scroll are not
                // repeated.
                if (currentPosition != position) {
                    currentPosition = position;
                    typeAdapter.refreshSelection();
                    // Scrolls the category row so the name for the newly selected page comes into
                    // view.
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is turned off while a page swipe is in progress, so a horizontal
                // drag is not read as a refresh. It is turned back on once the pager settles.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else mSwipeRefreshLayout.setEnabled(true);
            }
        });
        // Shows the spinner and runs the first refresh straight away, along the same path a pull
        // gesture takes.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void loadData() {
        // Only shows a warning when there is no network; nothing is fetched here.
        if (!NetworkUtils.isConnected(getContext()))
            ToastUtils.showResource(getContext(), R.string.network_request_exception, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetStateChangeReceiver.unregister(getContext());
        NetStateChangeReceiver.removeListener(this);
    }

    @Override
    public void onNetworkUnavailable() {
        ToastUtils.showResource(getContext(), R.string.network_request_exception, 500);
    }

    @Override
    public void onNetworkTypeChanged(NetworkType type) {

    }

    @Override
    public void onRefresh() {
        // Becomes true if any page shows its empty state. If none does, the method only stops the
        // spinner.
        boolean needRefresh = false;
        if (fragments != null) {
            // The double cast is needed because the list is declared with BaseFragment. It relies
            // on initView having added only TypeMusicFragment entries.
            for (TypeMusicFragment fragment : (List<TypeMusicFragment>) (List) fragments) {
                if (fragment.isEmptyShown()) needRefresh = true;
            }
        }
        if (needRefresh) {
            File file = new File(PathConfig.cacheDir);
            if (!file.exists()) {
                downloadMusicList();
                // Returns without stopping the spinner; onDownloadComplete stops it once the music
                // has been loaded.
                return;
            }
            File[] files = file.listFiles();
            // Fewer than 7 files counts as incomplete: with 6 files the list is downloaded, with 7
            // it is read from disk. A null from listFiles, such as when the path is not a readable
            // directory, is treated the same way.
            if (files == null || files.length < 7) {
                downloadMusicList();
                return;
            }
            loadMusic();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载music文件夹中的音乐
     */
    private void loadMusic() {
        List<MusicEntity> data = new ArrayList<MusicEntity>();
        // The loaded entities are stored in the shared MediaDataManager before any page's
        // refreshData is called.
        data = MediaDataManager.loadMusicEntities(PathConfig.cacheDir);
        MediaDataManager.getInstance().setMusicEntities(data);
        if (fragments != null) {
            for (TypeMusicFragment fragment : (List<TypeMusicFragment>) (List) fragments) {
                fragment.refreshData();
            }
        }
    }

    /**
     * Filters every type page by the search text (an empty text shows all).
     */
    public void searchMusic(String keyword) {
        for (TypeMusicFragment fragment : (List<TypeMusicFragment>) (List) fragments) {
            fragment.setKeyword(keyword);
        }
    }

    private void downloadMusicList() {
        // Only completion is handled. It loads the music and stops the spinner whether status is
        // true or false.
        MusicDownloader.checkVersionAndDownload(getContext(), new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long total, long current) {

            }

            @Override
            public void onDownloadComplete(String url, boolean status) {
                loadMusic();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 音乐分类名称适配器
     */
    private class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeViewHolder> {
        /**
         * Category names by position. The six entries match the six pages added in initView.
         */
        private int[] typeNames = {
                R.string.music_type_general,
                R.string.music_type_happy,
                R.string.music_type_love,
                R.string.music_type_soft,
                R.string.music_type_children,
                R.string.music_type_birthday};

        private LayoutInflater inflater;

        public MusicTypeAdapter() {
            inflater = activity.getLayoutInflater();
        }

        private void refreshSelection() {
            // The "check" payload sends every row through the partial-bind path below, which only
            // updates the selected state and leaves the text as it is.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public MusicTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicTypeViewHolder(inflater.inflate(R.layout.item_music_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MusicTypeViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MusicTypeViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind, which the base method passes on to the
            // two-argument onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection();
            }
        }

        @Override
        public int getItemCount() {
            return typeNames.length;
        }
    }

    private class MusicTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        public MusicTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_music_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            titleView.setText(typeAdapter.typeNames[position]);
            updateSelection();
        }

        public void updateSelection() {
            // A row shows as selected when its adapter position equals currentPosition, which the
            // pager listener also reads and writes.
            titleView.setSelected(getAdapterPosition() == currentPosition);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the current name does nothing. Otherwise currentPosition is updated before
            // setCurrentItem, so onPageSelected sees no change and does not repeat this work;
            // false switches pages without animation.
            if (currentPosition != position) {
                currentPosition = position;
                viewPager.setCurrentItem(currentPosition ,false);
                typeAdapter.refreshSelection();
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
            }
        }
    }

}
