/*
 * Lists music the user picked before, read from a saved list in shared preferences under the
 * HistoryMediaItems key. Each time the fragment resumes, null entries and files no longer on disk
 * are pruned and the pruned list is saved back. It then shows either a vertical list or an
 * empty-history placeholder. Picking a row posts a MusicSelectedEvent on the event bus.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.event.MusicSelectedEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.SelectMusicAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;

public class HistoryMusicFragment extends BaseFragment {

    @BindView(R.id.rl_close_orginal_audio)
    RelativeLayout mRlCloseOrginalAudio;
    @BindView(R.id.recycler_select_music)
    RecyclerView mRecyclerSelectMusic;
    @BindView(R.id.rl_no_music)
    RelativeLayout mRlNoMusic;
    @BindView(R.id.tip_text)
    TextView mTipText;
    @BindView(R.id.no_music_img)
    ImageView mNoMusicImg;

    private LinearLayoutManager layoutManager;
    private SelectMusicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_music_layout;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        mRlCloseOrginalAudio.setVisibility(View.GONE);
        // This layout manager is reused on every resume, so loadHistoryMusic depends on initView
        // having run first.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistoryMusic();
    }

    private void loadHistoryMusic() {
        ArrayList<MediaItem> list = SharedPreferencesUtil.getMediaItemList("HistoryMediaItems");
        final ArrayList<MediaItem> musicList = new ArrayList<>();
        // Keep only history entries whose file still exists
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                File file = new File(list.get(i).path);
                if (file.exists()) {
                    musicList.add(list.get(i));
                }
            }
        }
        // Writing the pruned list back makes the removal permanent. For example, a saved [a, null,
        // b] where b's file was deleted is stored again as just [a].
        SharedPreferencesUtil.setMediaItemList("HistoryMediaItems", musicList);

        if (!musicList.isEmpty()) {
            mRlNoMusic.setVisibility(View.GONE);
            mRecyclerSelectMusic.setVisibility(View.VISIBLE);

            // A fresh adapter is built on every resume, so the list reflects the latest saved
            // history.
            adapter = new SelectMusicAdapter(getContext(), musicList, true);
            mRecyclerSelectMusic.setLayoutManager(layoutManager);
            adapter.setOnMusicSelectedListener(new SelectMusicAdapter.OnMusicSelectedListener() {
                @Override
                public void onMusicSelected(MediaItem item) {
                    BusEvent.getInstance().post(new MusicSelectedEvent(item));
                }
            });
            mRecyclerSelectMusic.setAdapter(adapter);
        } else {
            mRlNoMusic.setVisibility(View.VISIBLE);
            // The placeholder views get the history-specific image and text each time the list
            // turns out empty.
            mNoMusicImg.setBackground(getResources().getDrawable(R.mipmap.no_history));
            mTipText.setText(getResources().getString(R.string.no_history));
            mRecyclerSelectMusic.setVisibility(View.GONE);
        }
    }

}
