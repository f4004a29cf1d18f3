/*
 * A horizontal toolbar of edit tools whose titles and icons come from parallel string arrays. A
 * tapped position becomes an event on the bus: the first seven post an EditToolEvent with a tool
 * code, and the eighth posts an EditModeEvent. The list is built in loadData and rebuilt whenever
 * the page becomes visible to the user.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.core.event.EditModeEvent;
import app.media.core.event.EditToolEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.EditRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.ArrayList;

public class EditFragment extends BaseFragment {
    private EditRecyclerAdapter adapter;
    private ArrayList<EditItem> items;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.edit_recycer)
    RecyclerView mEditRecycer;

    private void sendEvent(int type) {
        BusEvent.getInstance().post(new EditModeEvent(type));
    }

    private void handleItemClick(int position) {
        // The tool code is fixed per position, not equal to it: 0 sends 7, 1–5 send 0–4, and 6
        // sends 6. Reordering the resource arrays therefore changes which tool each row triggers.
        switch (position) {
            case 0:
                BusEvent.getInstance().post(new EditToolEvent(7));
                return;
            case 1:
                BusEvent.getInstance().post(new EditToolEvent(0));
                return;
            case 2:
                BusEvent.getInstance().post(new EditToolEvent(1));
                return;
            case 3:
                BusEvent.getInstance().post(new EditToolEvent(2));
                return;
            case 4:
                BusEvent.getInstance().post(new EditToolEvent(3));
                return;
            case 5:
                BusEvent.getInstance().post(new EditToolEvent(4));
                return;
            case 6:
                BusEvent.getInstance().post(new EditToolEvent(6));
                return;
            case 7:
                // Only position 7 switches mode rather than tool. Positions beyond 7 are ignored.
                sendEvent(3);
                return;
            default:
                return;
        }
    }

    private void setupRecyclerView() {
        this.items = new ArrayList<>();
        String[] titles = getActivity().getResources().getStringArray(R.array.edit_title);
        String[] icons = getActivity().getResources().getStringArray(R.array.edit_icon);
        // The title array sets the count, so the icon array needs at least as many entries or this
        // throws; getIdentifier returns 0 for a missing drawable name.
        for (int i = 0; i < titles.length; i++) {
            int iconId = getActivity().getResources().getIdentifier(icons[i], "drawable", getActivity().getPackageName());
            EditItem item = new EditItem(titles[i], iconId);
            this.items.add(item);
        }
        this.adapter = new EditRecyclerAdapter(getContext(), this.items);
        this.adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EditFragment.this.handleItemClick(position);
            }
        });
        // Reuses the manager made in initView, so initView must run first; building again from
        // setUserVisibleHint replaces only the items and adapter.
        this.mEditRecycer.setLayoutManager(this.layoutManager);
        this.mEditRecycer.setAdapter(this.adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_layout;
    }

    @Override
    protected void initView() {
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void loadData() {
        setupRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every switch to visible rebuilds items and adapter from resources. Hiding the page does
        // nothing.
        if (isVisibleToUser) {
            setupRecyclerView();
        }
    }
}
