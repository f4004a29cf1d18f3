/*
 * Inflates a layout holding a single recycler and passes that list to the hosting activity to
 * fill. The fragment holds no data of its own, and its other lifecycle hooks are empty.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.media.moviestudio.R;

/**
 * The editor's Theme page: a list that EditorActivity fills with its theme strip.
 */
public class EditorFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    /**
     * The cast throws under any host other than EditorActivity. The layout must contain a recycler
     * id for the lookup to find a view.
     */
    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        ((EditorActivity) getActivity()).initThemeStrip(view.findViewById(R.id.recycler));
    }

    @Override
    protected void loadData() {
    }
}
