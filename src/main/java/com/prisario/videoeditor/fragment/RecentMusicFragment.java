/*
 * Lists recently used music files, lets the user pick one, and toggles the original audio of the
 * project's video. initView builds the list and starts loadDataAsync; loadDataInBackground reads
 * the saved "save_local_recent_music" list and keeps only entries whose file still exists, and
 * onDataLoaded hands that list to MusicAdapter. filterMusic narrows the rows by a case-insensitive
 * title match, and tapping a row posts a MusicSelectEvent. The audio toggle keeps its state only
 * in the tip text, which onViewClicked reads to decide which RemoveOriginMusicEvent to post.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.bus.core.model.MusicSelectEvent;
import app.event.RemoveOriginMusicEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.ObjectUtils;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.utils.HighlightUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentMusicFragment extends BaseFragment {
    /**
     * Bound fields are filled by RecentMusicFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerview;

    @BindView(R.id.empty_view)
    TextView emptyView;
    private MusicAdapter adapter;

    @BindView(R.id.ll_close_orginal_audio)
    LinearLayout llCloseOrginalAudio;

    @BindView(R.id.tv_close_tip)
    TextView tvCloseTip;

    @BindView(R.id.iv_close_music)
    AppCompatImageView ivCloseMusic;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    protected Object loadDataInBackground() {
        // Detaches the empty view while loading so the "empty" text does not flash before data
        // arrives; onDataLoaded puts it back.
        recyclerview.setEmptyView(null);
        ArrayList<MediaEntity> fileList = new ArrayList<>();
        // Null entries and entries whose path no longer exists on disk are dropped, so deleted
        // files are not shown; the saved order is kept.
        List<MediaEntity> list = SharedPreferencesUtil.getList("save_local_recent_music", MediaEntity.class);
        for(int i = 0; i< list.size(); i++){
            MediaEntity entity = list.get(i);
            if(entity != null && new File(entity.path).exists()) {
                fileList.add(entity);
            }
        }
        return fileList;
    }

    @Override
    protected void initView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        emptyView.setText(R.string.recent_music_empty);
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MusicAdapter();
        recyclerview.setAdapter(adapter);
        // Started before the audio toggle is set up; the list fills in later through onDataLoaded.
        loadDataAsync();
        // The toggle row is made visible only when the repository reports a video; this code never
        // hides it again.
        boolean checkExistVideo = MediaDataRepository.getInstance().checkExistVideo();
        if(checkExistVideo) {
            llCloseOrginalAudio.setVisibility(View.VISIBLE);
        }
        // The icon and tip text start from the repository's current sound state, and onViewClicked
        // later compares the tip text, so the strings set here act as the toggle's state.
        if(MediaDataRepository.getInstance().checkNotSilenceVoice()) {
            ivCloseMusic.setImageResource(R.drawable.vector_remove_sound);
            tvCloseTip.setText(getString(R.string.remove_voice_close));
        } else {
            ivCloseMusic.setImageResource(R.drawable.vector_voice);
            tvCloseTip.setText(getString(R.string.recover_voice_close));
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Setting entities reapplies the current keyword, so a search typed before loading
        // finished still filters the result.
        adapter.setEntities((List<MediaEntity>) data);
        recyclerview.setEmptyView(emptyView);
    }

    /**
     * entities holds the full loaded list and filteredEntities the rows shown; every change to
     * entities or keyword runs applyFilter, which rebuilds filteredEntities and refreshes the
     * list.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {
        private LayoutInflater inflater;
        private List<MediaEntity> entities;
        private List<MediaEntity> filteredEntities;
        private String keyword;

        public MusicAdapter() {
            this.filteredEntities = new ArrayList<>();
            // An empty keyword means no filter, and starting non-null lets setKeyword call equals
            // on it.
            this.keyword = "";
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        @NonNull
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicViewHolder(inflater.inflate(R.layout.item_music, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            holder.bind(filteredEntities.get(position));
        }

        @Override
        public int getItemCount() {
            return filteredEntities == null ? 0 : filteredEntities.size();
        }

        public void setEntities(List<MediaEntity> entities) {
            this.entities = entities;
            applyFilter();
        }

        public void setKeyword(String keyword) {
            // Passing the current keyword again is ignored, so repeated calls do not rebuild the
            // rows.
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                applyFilter();
            }
        }

        /**
         * Also switches the empty-view text: no keyword gives the recent-music empty message, any
         * keyword gives the not-found message. Matching is a case-insensitive substring test on
         * title, and entries with an empty title never match; e.g. keyword "Rock" keeps a title
         * "Soft rock mix". Before entities is set the rows stay empty and the text is left
         * unchanged.
         */
        public void applyFilter() {
            this.filteredEntities.clear();
            if (entities != null) {
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setText(R.string.recent_music_empty);
                    this.filteredEntities.addAll(entities);
                } else {
                    emptyView.setText(R.string.search_not_found);
                    String lower = keyword.toLowerCase();
                    for (MediaEntity entity : entities) {
                        if (!ObjectUtils.isEmpty(entity.title) && entity.title.toLowerCase().contains(lower)) {
                            this.filteredEntities.add(entity);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView durationView;
        private MediaEntity entity;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);

            itemView.setOnClickListener(this);
        }

        public void bind(MediaEntity entity) {
            this.entity = entity;
            // The title goes through HighlightUtils.highlight with the adapter's current keyword
            // and the theme color; the duration is formatted with the "mm:ss" pattern.
            nameView.setText(HighlightUtils.highlight(entity.title, adapter.keyword, ContextCompat.getColor(activity, R.color.activity_theme)));
            durationView.setText(TimeUtils.formatTime(entity.duration, "mm:ss"));
        }


        @Override
        public void onClick(View view) {
            // Posts the entity last bound to this holder, so a recycled holder reports the row it
            // currently shows.
            BusEvent.getInstance().post(new MusicSelectEvent(entity));
        }
    }

    @OnClick({R.id.ll_close_orginal_audio})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ll_close_orginal_audio:
                // When the tip shows the recover text, RemoveOriginMusicEvent(false) is posted and
                // the control switches to the remove icon and text; otherwise true is posted and
                // it switches the other way.
                if(tvCloseTip.getText().toString().equals(getString(R.string.recover_voice_close))) {
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(false));
                    ivCloseMusic.setImageResource(R.drawable.vector_remove_sound);
                    tvCloseTip.setText(getString(R.string.remove_voice_close));
                } else {
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(true));
                    ivCloseMusic.setImageResource(R.drawable.vector_voice);
                    tvCloseTip.setText(getString(R.string.recover_voice_close));
                }
                break;
        }
    }

    /**
     * Does nothing until initView has created the adapter, so a keyword sent earlier is dropped.
     */
    public void filterMusic(String keyword) {
        if (adapter != null) {
            adapter.setKeyword(keyword);
        }
    }
}
