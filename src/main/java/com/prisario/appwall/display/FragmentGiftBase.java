/*
 * A base fragment that keeps its host activity, builds its view by inflating the subclass's
 * layout, and then hands that view to the subclass's initViews. The activity is taken in onAttach,
 * or from getActivity in onCreate or onCreateView if it is still null, and getContext returns it.
 * The viewDestroyed flag is false from onCreateView until onDestroyView, so asynchronous callbacks
 * in subclasses can check it before touching views.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentGiftBase extends Fragment {
    protected FragmentActivity activity;
    protected View contentView;
    private boolean viewDestroyed = true;

    protected View createContentView(LayoutInflater layoutInflater) {
        // The view is inflated with no parent, so the root's layout parameters are not resolved
        // against the container.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    @Override
    @Nullable
    public Context getContext() {
        return activity;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    protected abstract void initViews(View view, LayoutInflater layoutInflater, Bundle bundle);

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.activity == null) {
            this.activity = getActivity();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.activity == null) {
            this.activity = getActivity();
        }
        this.contentView = createContentView(layoutInflater);
        // The flag is cleared before initViews, so listeners registered there see a live view.
        this.viewDestroyed = false;
        initViews(this.contentView, layoutInflater, bundle);
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        this.viewDestroyed = true;
        super.onDestroyView();
    }
}
