/*
 * Lists local music in a searchable, letter-indexed list and lets the user pick a track or mute
 * the video's original audio. loadDataInBackground returns the music list, and onDataLoaded hands
 * it to MusicAdapter. The adapter keeps the full list in entities and a keyword-filtered copy in
 * visibleEntities. Row binding, scroll tracking and the A–Z sidebar all index the filtered copy.
 * Picking a row and toggling original audio only post bus events. setSearchKeyword and
 * onSortChanged let the host refilter or reload the list.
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

import app.base.core.data.MusicDataHelper;
import app.event.RemoveOriginMusicEvent;
import event.bus.core.model.MusicSelectEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.utils.HighlightUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.prisario.videoeditor.view.seekbar.AZSideBar;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryMusicFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.iv_close_music)
    AppCompatImageView ivCloseMusic;
    @BindView(R.id.tv_close_tip)
    TextView tvCloseTip;
    @BindView(R.id.ll_close_orginal_audio)
    LinearLayout llCloseOrginalAudio;
    @BindView(R.id.iv_sort)
    AppCompatImageView ivSort;
    @BindView(R.id.sidebar)
    AZSideBar azSideBar;
    @BindView(R.id.txt_dialog)
    TextView tvDialog;
    private MusicAdapter musicAdapter;

    public static LibraryMusicFragment newInstance() {
        return new LibraryMusicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library_music;
    }

    @Override
    protected Object loadDataInBackground() {
        recyclerview.setEmptyView(null); // empty Do not display when loading data
        return MusicDataHelper.getInstance().getMusicList();
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The toggle's icon and label start from the repository's current state. onViewClicked
        // later reads the label text back to decide which way to toggle, so label and state must
        // stay in step.
        if (MediaDataRepository.getInstance().checkNotSilenceVoice()) {
            ivCloseMusic.setImageResource(R.drawable.vector_remove_sound);
            tvCloseTip.setText(getString(R.string.remove_voice_close));
        } else {
            ivCloseMusic.setImageResource(R.drawable.vector_voice);
            tvCloseTip.setText(getString(R.string.recover_voice_close));
        }
        emptyView.setText(R.string.local_music_empty);

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(musicAdapter = new MusicAdapter());
        // No data has been loaded yet and entities is still null, so this leaves visibleEntities
        // empty and the adapter reports zero items.
        musicAdapter.applyFilter();
        loadDataAsync();
        //Show the option to close the video's original audio
        if (MediaDataRepository.getInstance().checkExistVideo()) {
            llCloseOrginalAudio.setVisibility(View.VISIBLE);
        }

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position indexes visibleEntities, so the letter matches the visible row.
                // RecyclerView returns -1 when there are no rows, which getLetterAt guards.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                char letter = musicAdapter.getLetterAt(firstVisibleItemPosition);
                azSideBar.setCurrentLetter(letter);
            }
        });
        //sidebar
        azSideBar.setTextView(tvDialog);
        azSideBar.setOnTouchingLetterChangedListener(new AZSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(char letter) {
                // Index is into the visible list, so it matches the rows shown while filtering.
                int position = musicAdapter.findPositionOfLetter(letter);
                if (position != -1) {
                    recyclerview.scrollToPosition(position);
                    // scrollToPosition only brings the row into view; scrollToPositionWithOffset
                    // with offset 0 then pins it to the top, so the first song under the touched
                    // letter heads the list.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // Sort
        azSideBar.setIndexText(SharedPreferencesUtil.getBoolean("music_re_sort", false));
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The object is the List<MediaEntity> from loadDataInBackground. setEntities refilters it
        // against the current keyword.
        musicAdapter.setEntities((List<MediaEntity>) data);

        // The empty view is set back only now, so the no-music text appears only once loading has
        // finished with no rows.
        recyclerview.setEmptyView(emptyView);
    }

    @OnClick({R.id.ll_close_orginal_audio, R.id.iv_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_close_orginal_audio:
                // The label doubles as state. If it shows the recover text,
                // RemoveOriginMusicEvent(false) is posted and the label flips to the remove text;
                // otherwise true is posted and the label flips back.
                if (tvCloseTip.getText().toString().equals(getString(R.string.recover_voice_close))) {
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(false));
                    ivCloseMusic.setImageResource(R.drawable.vector_remove_sound);
                    tvCloseTip.setText(getString(R.string.remove_voice_close));
                } else {
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(true));
                    ivCloseMusic.setImageResource(R.drawable.vector_voice);
                    tvCloseTip.setText(getString(R.string.recover_voice_close));
                }
                break;
            // The sort icon is also bound to this method, but it has no action here.
            default:
                break;
        }
    }

    public void setSearchKeyword(String keyword) {
        // Calls that arrive before initView has created the adapter are ignored, and their keyword
        // is not kept.
        if (musicAdapter != null) {
            musicAdapter.setKeyword(keyword);
        }
    }

    public void onSortChanged(MusicSortType sort, boolean desc) {
        if (sort == MusicSortType.SORT_NAME) {
            azSideBar.setVisibility(View.VISIBLE); // Sorted by name and displayed
            // desc drives the sidebar's index order; initView seeds the same setting from the
            // music_re_sort preference.
            azSideBar.setIndexText(desc);
            // A space stands as the current letter until the next scroll reports a real one.
            azSideBar.setCurrentLetter(' ');
        } else {
            azSideBar.setVisibility(View.GONE); // Hide if not sorted by name
        }
        musicAdapter.setEntities(MusicDataHelper.getInstance().getMusicList()); // Reload the list
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView durationView;
        /**
         * Last entity bound; a recycled holder's click posts whichever entity it currently shows.
         */
        private MediaEntity entity;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);
            itemView.setOnClickListener(this);
        }

        public void bindEntity(MediaEntity data) {
            this.entity = data;
            // Any occurrence of the current search keyword in the title is drawn in the theme
            // colour.
            nameView.setText(HighlightUtils.highlight(data.title, musicAdapter.keyword, ContextCompat.getColor(activity, R.color.activity_theme)));
            durationView.setText(TimeUtils.formatTime(data.duration, "mm:ss"));
        }

        @Override
        public void onClick(View v) {
            BusEvent.getInstance().post(new MusicSelectEvent(entity));
        }
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {

        /**
         * Full, unfiltered list; null until setEntities is first called.
         */
        private List<MediaEntity> entities;
        /**
         * Rows actually displayed; applyFilter rebuilds this list whenever entities or keyword
         * change.
         */
        private List<MediaEntity> visibleEntities = new ArrayList<>();
        /**
         * Starts as an empty string, so no filter applies at first and setKeyword can compare
         * against it.
         */
        private String keyword = "";
        private LayoutInflater inflater;

        public MusicAdapter() {
            inflater = activity.getLayoutInflater();
        }

        /**
         * Returns the first visible-list index whose pinyinChar equals letter, or -1 when the list is
         * null, empty, or has no match.
         */
        private int findPositionOfLetter(char letter) {
            if (EmptyUtils.isListEmpty(visibleEntities)) {
                return -1;
            }
            // A linear scan from the top returns the first match. For example, visible letters A,
            // B, B, C give 1 for 'B' and -1 for 'D'.
            for (int i = 0; i < visibleEntities.size(); i++) {
                if (visibleEntities.get(i).pinyinChar == letter) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * '#' is returned for a null or empty list or a negative position so the sidebar still gets a letter.
         */
        public char getLetterAt(int position) {
            if (EmptyUtils.isListEmpty(visibleEntities) || position < 0) {
                return '#';
            }
            // For example, visible letters A, B, C and position 2 give 'C'.
            return visibleEntities.get(position).pinyinChar;
        }

        public void applyFilter() {
            // Clearing first keeps repeated calls from piling up duplicate rows.
            visibleEntities.clear();
            if (entities != null) {
                if (TextUtils.isEmpty(keyword)) {
                    // The empty text follows the filter, so an empty result during a search reads
                    // as not found rather than no music.
                    emptyView.setText(R.string.local_music_empty);
                    visibleEntities.addAll(entities);
                } else {
                    emptyView.setText(R.string.search_not_found);
                    for (MediaEntity entity : entities) {
                        // Case-insensitive substring match. For example, keyword "lov" keeps "Love
                        // Song", and titles that are null or empty never match.
                        if (!EmptyUtils.isTextEmpty(entity.title) && entity.title.toLowerCase().contains(keyword.toLowerCase())) {
                            visibleEntities.add(entity);
                        }
                    }
                }
            }
            // A full refresh, because the filtered list can change in any way.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            holder.bindEntity(visibleEntities.get(position));
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicViewHolder(inflater.inflate(R.layout.item_music, parent, false));
        }

        @Override
        public int getItemCount() {
            return visibleEntities == null ? 0 : visibleEntities.size();
        }

        public void setEntities(List<MediaEntity> entities) {
            this.entities = entities;
            applyFilter();
        }

        public void setKeyword(String articleName) {
            // Refilters only when the keyword actually changes, so repeated identical calls from a
            // search box do no work.
            if (!keyword.equals(articleName)) {
                keyword = articleName;
                applyFilter();
            }
        }
    }
}
