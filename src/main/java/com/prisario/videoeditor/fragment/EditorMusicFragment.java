/*
 * Shows the editor's current music track (title, duration and a delete button) or a tap-to-add
 * hint when there is no track. A host chooses the state with setMusicItem or setShowEmptyTip, and
 * loadData draws it each time the page becomes visible. Taps are not acted on here: they only post
 * MusicTipClickEvent or MusicDeleteEvent on the shared event bus.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.event.bus.BusEvent;
import app.editor.common.event.MusicDeleteEvent;
import app.editor.common.event.MusicTipClickEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

public class EditorMusicFragment extends BaseFragment {
    /**
     * Static, so a request made through any instance is seen by the next loadData of any instance;
     * loadData clears it after use, making it one-shot.
     */
    private static boolean showEmptyTip;
    @BindView(R.id.music_img)
    AppCompatImageView mMusicImg;
    @BindView(R.id.music_tip)
    TextView mMusicTip;
    @BindView(R.id.music_delete)
    AppCompatImageView mMusicDelete;
    @BindView(R.id.music_duration)
    TextView mMusicDuration;
    private AudioMediaItem musicItem;

    public void setMusicItem(AudioMediaItem item) {
        this.musicItem = item;
    }

    public void setShowEmptyTip(boolean showEmptyTip) {
        // Dropping the track keeps the next loadData from drawing that track's info along with the
        // hint.
        this.musicItem = null;
        EditorMusicFragment.showEmptyTip = showEmptyTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_music_layout;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {

    }

    public void showMusicInfo(AudioMediaItem item) {
        if (item.getTitle() != null) {
            // Quits early if the views are not bound yet; this check runs only when a title
            // exists.
            if (mMusicTip == null)
                return;
            mMusicTip.setText(item.getTitle());
        }
        mMusicDelete.setVisibility(View.VISIBLE);
        mMusicDuration.setVisibility(View.VISIBLE);
        mMusicDuration.setText(TimeUtils.formatDuration(item.getDuration()));
    }

    @Override
    protected void loadData() {
        // Exits while views are unbound, so setUserVisibleHint can call this before the view
        // exists.
        if (mMusicTip == null)
            return;
        mMusicTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEvent.getInstance().post(new MusicTipClickEvent());
            }
        });
        if (musicItem != null)
            showMusicInfo(musicItem);
        // Runs after showMusicInfo, so the hint overrides any track info drawn just above.
        if (showEmptyTip) {
            mMusicDelete.setVisibility(View.INVISIBLE);
            mMusicDuration.setVisibility(View.INVISIBLE);
            mMusicTip.setText(getString(R.string.tap_add_music));
            showEmptyTip = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page turns visible, the whole state is redrawn and the tip listener is set
        // again.
        if (isVisibleToUser)
            loadData();
    }

    @OnClick({R.id.music_delete})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.music_delete:
                // Removing the last track shows the empty hint again
                if (MediaDataRepository.getInstance().getAudioList().size() == 1) {
                    mMusicDelete.setVisibility(View.INVISIBLE);
                    mMusicDuration.setVisibility(View.INVISIBLE);
                    mMusicTip.setText(getString(R.string.tap_add_music));
                }
                // MediaDataRepository's audio list is not changed here; only the event is posted.
                BusEvent.getInstance().post(new MusicDeleteEvent(0, null));
                break;
        }
    }
}
