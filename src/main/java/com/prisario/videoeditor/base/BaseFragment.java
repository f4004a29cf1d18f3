/*
 * Inflates the subclass layout, binds its views, and runs initData and then initView when the view
 * is created, but holds back loadData until the fragment is visible. The pendingLazyLoad flag
 * links onCreateView and setUserVisibleHint so that loadData runs once per created view: right
 * away if the fragment is already visible, otherwise on the first later visible hint. Optional
 * background loading runs the fragment itself as a Runnable on a shared executor and posts the
 * result back to the main thread.
 */
package com.prisario.videoeditor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lb.library.executor.MainThreadHandler;
import com.lb.library.executor.ThreadPoolHolder;

public abstract class BaseFragment extends Fragment implements Runnable {
    /**
     * Set in onAttach and never cleared here, so it keeps referring to the last host.
     */
    public Activity activity;

    /**
     * True only between view creation and the first load. A hint that arrives before onCreateView
     * is covered by the getUserVisibleHint check instead.
     */
    private boolean pendingLazyLoad = false;
    Unbinder unbinder;

    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected void loadData() {
    }

    protected void initView() {
    }

    /**
     * Runs right after initView() with the inflated view, for pages that find their views on it.
     */
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    /**
     * Runs on a worker thread through run(), so it must not touch views; returns null by default.
     */
    protected Object loadDataInBackground() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    /**
     * Each call queues its own run(), so two calls produce two onDataLoaded callbacks.
     */
    protected void loadDataAsync() {
        ThreadPoolHolder.getNetExecutor().execute(this);
    }

    protected void openActivity(Class<?> clz) {
        startActivity(new Intent(this.activity, clz));
    }

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host context is an Activity.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() returns null when the fragment was created without arguments.
        initData(this.getArguments());
        initView();
        initView(view, inflater, savedInstanceState);
        pendingLazyLoad = true;
        if (getUserVisibleHint()) {
            loadData();
            pendingLazyLoad = false;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView for the view that is being torn down.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void run() {
        final Object data = loadDataInBackground();
        // The result is delivered on the main thread, so onDataLoaded may update views.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onDataLoaded(data);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingLazyLoad && isVisibleToUser) {
            loadData();
            pendingLazyLoad = false;
        }
    }
}
