/*
 * Lists downloadable music of a single type, filtered by a search keyword, and lets the user
 * download a track or pick one already downloaded. newInstance stores the type; initView reads it,
 * attaches a MusicAdapter and starts loading. loadDataInBackground fills in each entry's URL, save
 * path, duration and size. onDataLoaded hands the whole list to the adapter, which keeps only
 * entries of this fragment's type whose names contain the keyword. Each row follows its download
 * through DownloadManager and, once the track is downloaded, posts a MusicSelectedEvent when
 * tapped.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaDataManager;

import app.event.bus.BusEvent;
import app.event.MusicSelectedEvent;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadProgressView;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TypeMusicFragment extends BaseFragment {
    /**
     * Type code read from the arguments; filtering compares it with MusicEntity.getType().
     */
    private int musicType;
    /**
     * Last computed empty state, reapplied when the page becomes visible again.
     */
    private boolean isListEmpty;
    /**
     * Stored in lowercase; the empty default matches every entry of the type.
     */
    private String keyword = "";
    private List<MusicEntity> musicList = new ArrayList<>();
    private MusicAdapter musicAdapter;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    public static TypeMusicFragment newInstance(int musicType) {
        TypeMusicFragment musicFragment = new TypeMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("musicType", musicType);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // musicType is read before the adapter is created, so the first filter already uses it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicType = bundle.getInt("musicType");
        }
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        musicAdapter = new MusicAdapter();
        recyclerView.setAdapter(musicAdapter);
        // The adapter exists before loading starts, so onDataLoaded can pass it the list.
        loadDataAsync();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected Object loadDataInBackground() {
        // Works on the manager's list in place and returns that same list object.
        List<MusicEntity> list = MediaDataManager.getInstance().getMusicEntityList();
        for (int i = 0; i < list.size(); i++) {
            MusicEntity item = list.get(i);
            // The download URL becomes the path, which DownloadManager and the view holders use as
            // the key for each entry.
            item.setPath(item.getDownload_url());
            // The file lives where DownloadManager saves this URL, which its status checks too.
            item.setLocal_url(DownloadManager.getSavePath(item.getPath()));
            if (item.getLocal_url() != null) {
                File file = new File(item.getLocal_url());
                if (file.exists()) {
                    // Durations are cached in SharedPreferences, keyed by the local file path. A
                    // value of 0 counts as not cached, so the file is probed and the result
                    // stored. A file whose probed duration is 0 is probed again on every load.
                    long duration = SharedPreferencesUtil.getMusicDuration(item.getLocal_url());
                    if (duration == 0L) {
                        duration = MediaDataManager.getMediaDuration(item.getLocal_url());
                        SharedPreferencesUtil.setMusicDuration(item.getLocal_url(), duration);
                    }
                    item.setDuration(duration);
                    // Entries whose file is not on disk keep whatever duration and size they
                    // already had.
                    item.setSize(file.length());
                }
            }
        }
        return list;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // musicList holds every type; the adapter filters by type. isListEmpty reflects the
        // filtered list, so a type with no matches shows the empty notice.
        musicList = (List<MusicEntity>) data;
        if (musicAdapter != null) {
            musicAdapter.setData(musicList);
        }
        // Without an adapter, the whole unfiltered list decides whether the fragment is empty.
        isListEmpty = musicAdapter != null ? musicAdapter.filteredList.isEmpty() : musicList.isEmpty();
        setEmptyState(isListEmpty);
    }

    /**
     * Shows either the empty notice or the list, never both; each view is skipped while it is
     * unbound.
     */
    public void setEmptyState(boolean isShowEmpty) {
        if (mEmpty != null) {
            mEmpty.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Names are lowercased in the filter as well, so the match ignores case: "Rain" becomes "rain"
     * and keeps "Rainy Day". Before the adapter exists, only the keyword is stored.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.toLowerCase();
        if (musicAdapter != null) {
            musicAdapter.filterByMusicType();
            isListEmpty = musicAdapter.filteredList.isEmpty();
            setEmptyState(isListEmpty);
        }
    }

    public void refreshData() {
        loadDataAsync();
    }

    /**
     * Also reports true while the views are unbound, because mEmpty is null then.
     */
    public boolean isEmptyShown() {
        return mEmpty == null || mEmpty.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setEmptyState(isListEmpty);
        }
    }

    // download states: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded
    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        /**
         * Entry currently bound; each download callback compares its path with the reported URL
         * and ignores other URLs.
         */
        private MusicEntity entity;
        private TextView nameView;
        private TextView durationView;
        private DownloadProgressView progressView;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_music_name);
            this.durationView = itemView.findViewById(R.id.tv_music_duration);
            this.progressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * Converts the entry to the MediaItem that MusicSelectedEvent carries; the id is cast to
         * int and the size is stored as a decimal string.
         */
        private MediaItem toMediaItem(MusicEntity item) {
            MediaItem entity = new MediaItem();
            entity.id = (int) item.getId();
            entity.path = item.getPath();
            entity.title = item.getName();
            entity.duration = item.getDuration();
            entity.size = String.valueOf(item.getSize());
            return entity;
        }

        public void bind(MusicEntity entity) {
            this.entity = entity;
            nameView.setText(entity.getName());
            durationView.setText(DurationUtils.format(entity.getDuration()));
            refreshState();
        }

        @Override
        public void onDownloadStart(String url) {
            if (entity.getPath() != null && entity.getPath().equals(url)) {
                progressView.setState(DownloadProgressView.STATE_DOWNLOADING);
                progressView.setProgress(0f);
            }
        }

        @Override
        public void onDownloadProgress(String url, long soFarBytes, long totalBytes) {
            if (entity.getPath() != null && entity.getPath().equals(url)) {
                progressView.setState(DownloadProgressView.STATE_DOWNLOADING);
                // Progress is a fraction from 0 to 1: 512 of 2048 bytes gives 0.25. With
                // totalBytes of 0, the float division gives NaN or infinity rather than throwing.
                progressView.setProgress((float) soFarBytes / (float) totalBytes);
            }
        }

        @Override
        public void onDownloadComplete(String url, boolean success) {
            if (entity.getPath() != null && entity.getPath().equals(url)) {
                // Success shows the finished state and failure the not-downloaded one. The
                // duration and size below follow the same cache-then-probe rule as
                // loadDataInBackground.
                progressView.setState(success ? DownloadProgressView.STATE_FINISH : DownloadProgressView.STATE_UNDOWNLOAD);
                long duration = SharedPreferencesUtil.getMusicDuration(entity.getLocal_url());
                if (duration == 0L) {
                    duration = MediaDataManager.getMediaDuration(entity.getLocal_url());
                    SharedPreferencesUtil.setMusicDuration(entity.getLocal_url(), duration);
                }
                entity.setDuration(duration);
                File file = new File(entity.getLocal_url());
                if (file.exists()) {
                    entity.setSize(file.length());
                }
            }
            // Runs for every completion, matching or not, and rebinds all rows so that
            // refreshState switches a finished row from progress to duration.
            musicAdapter.notifyDataSetChanged();
        }

        public void refreshState() {
            // Status codes follow the comment above the class; only 3 shows the duration, and the
            // others show the progress view.
            int state = DownloadManager.getStatus(entity.getPath());
            progressView.setState(state);
            // Registers this holder as a listener for its entry's URL on every bind.
            DownloadManager.addListener(entity.getPath(), this);
            if (state == 3) {
                progressView.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getStatus(entity.getPath());
            // Taps are ignored while a download is waiting or running.
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                // Without a connection, a short toast appears and no download starts.
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtils.showResource(activity, R.string.network_request_exception, 500);
                    return;
                }
                progressView.setState(DownloadProgressView.STATE_NOT_START);
                DownloadManager.download(entity.getPath(), this);
                return;
            }
            if (state == 3) {
                // A fresh MusicEntity is built so the event carries the absolute path of the file
                // on disk instead of the download URL kept in the entity's path.
                MusicEntity musicEntity = new MusicEntity();
                File file = new File(DownloadManager.getSavePath(entity.getPath()));
                musicEntity.setId(entity.getId());
                musicEntity.setName(entity.getName());
                musicEntity.setPath(file.getAbsolutePath());
                musicEntity.setSize(file.length());
                musicEntity.setDuration(entity.getDuration());
                BusEvent.getInstance().post(new MusicSelectedEvent(toMediaItem(musicEntity)));
            }
        }
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {
        /**
         * sourceList is the full list from setData; filteredList is the subset actually bound, so
         * positions index into filteredList.
         */
        private List<MusicEntity> sourceList;
        private List<MusicEntity> filteredList = new ArrayList<>();
        /**
         * Taken from the fragment's activity when the adapter is constructed in initView, so the
         * activity must be available at that point.
         */
        private LayoutInflater inflater = activity.getLayoutInflater();

        public MusicAdapter() {
        }

        public void filterByMusicType() {
            filteredList.clear();
            if (sourceList != null) {
                for (MusicEntity item : sourceList) {
                    // An entry is kept when its type equals musicType and its lowercased name
                    // contains keyword; a null name is kept only while keyword is empty. An empty
                    // keyword matches every name because contains("") is true.
                    if (item.getType() == musicType && (item.getName() == null ? keyword.isEmpty() : item.getName().toLowerCase().contains(keyword))) {
                        filteredList.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            holder.bind(filteredList.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, super falls through to the two-argument bind for a full rebind; any
            // payload refreshes only the download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshState();
            }
        }

        /**
         * Replaces the source list and refilters right away with the current type and keyword.
         */
        public void setData(List<MusicEntity> data) {
            this.sourceList = data;
            filterByMusicType();
        }

        @Override
        public int getItemCount() {
            return filteredList == null ? 0 : filteredList.size();
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicViewHolder(inflater.inflate(R.layout.item_music, parent, false));
        }
    }
}
