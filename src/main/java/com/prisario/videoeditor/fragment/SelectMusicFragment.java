/*
 * Offers a toggle for the clip's original audio and a list of local music to pick from. loadData
 * sets the toggle's icon and label from originalAudioClosed, so setOriginalAudioClosed must be
 * called before it to take effect. Each tap on the toggle flips it and posts a
 * RemoveOriginMusicEvent, and picking a track posts a MusicSelectedEvent. setUserVisibleHint
 * re-runs loadData every time the page becomes visible, rebuilding the click listener and the
 * adapter.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaDataManager;

import app.event.bus.BusEvent;
import app.event.MusicSelectedEvent;
import app.event.RemoveOriginMusicEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.SelectMusicAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.media.moviestudio.R;

public class SelectMusicFragment extends BaseFragment {
    @BindView(R.id.rl_close_orginal_audio)
    RelativeLayout mRlCloseOrginalAudio;

    @BindView(R.id.recycler_select_music)
    RecyclerView mRecyclerSelectMusic;
    @BindView(R.id.text_close_tip)
    TextView mTvCloseMusic;
    @BindView(R.id.image_close_music)
    AppCompatImageView mIvMusic;
    @BindView(R.id.rl_no_music)
    RelativeLayout mRlNoMusic;

    private SelectMusicAdapter musicAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True when the original audio is marked removed; both toggle taps and setOriginalAudioClosed
     * update it.
     */
    private boolean originalAudioClosed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_music_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    public void setOriginalAudioClosed(boolean isClosed) {
        this.originalAudioClosed = isClosed;
    }

    @Override
    protected void loadData() {
        // Guards against calls that arrive before the views are bound, such as an early
        // setUserVisibleHint.
        if (mRecyclerSelectMusic == null) {
            return;
        }

        if (originalAudioClosed) {
            mIvMusic.setImageResource(R.drawable.vector_voice);
            mTvCloseMusic.setText(getString(R.string.recover_voice_close));
        } else {
            mTvCloseMusic.setText(getString(R.string.remove_voice_close));
            mIvMusic.setImageResource(R.drawable.vector_remove_sound);
        }

        mRlCloseOrginalAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean selected;
                // The label text serves as the toggle state. If it reads the recover string, the
                // audio is currently removed, so the tap restores it (event false) and shows the
                // remove label. Otherwise the tap removes the audio (event true).
                if (mTvCloseMusic.getText().toString().equals(getString(R.string.recover_voice_close))) {
                    selected = false;
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(false));
                    mTvCloseMusic.setText(getString(R.string.remove_voice_close));
                    mIvMusic.setImageResource(R.drawable.vector_remove_sound);
                } else {
                    selected = true;
                    BusEvent.getInstance().post(new RemoveOriginMusicEvent(true));
                    mTvCloseMusic.setText(getString(R.string.recover_voice_close));
                    mIvMusic.setImageResource(R.drawable.vector_voice);
                }
                // selected is true exactly when the audio ends up removed, and originalAudioClosed
                // keeps the same value for the next loadData.
                mRlCloseOrginalAudio.setSelected(selected);
                originalAudioClosed = selected;

            }
        });

        // A null or empty music list shows the no-music panel and hides the list; the adapter is
        // created only when there is something to show.
        if (MediaDataManager.getInstance().getMusicItemList() == null ||
                MediaDataManager.getInstance().getMusicItemList().isEmpty()) {
            mRlNoMusic.setVisibility(View.VISIBLE);
            mRecyclerSelectMusic.setVisibility(View.GONE);
        } else {
            mRlNoMusic.setVisibility(View.GONE);
            mRecyclerSelectMusic.setVisibility(View.VISIBLE);
            musicAdapter = new SelectMusicAdapter(getContext(), MediaDataManager.getInstance().
                    getMusicItemList(), false);
            // The layout manager made once in initView is reused on every reload.
            mRecyclerSelectMusic.setLayoutManager(layoutManager);

            musicAdapter.setOnMusicSelectedListener(new SelectMusicAdapter.OnMusicSelectedListener() {
                @Override
                public void onMusicSelected(MediaItem musicItem) {
                    BusEvent.getInstance().post(new MusicSelectedEvent(musicItem));
                }
            });


            mRecyclerSelectMusic.setAdapter(musicAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            loadData();
        }
    }
}
