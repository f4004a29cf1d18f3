package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import com.prisario.videoeditor.base.BaseFragment;

/**
 * Every hook is empty, and the layout id returned is 0.
 */
public class EditorFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
    }
}
