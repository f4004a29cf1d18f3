/*
 * Shows the settings entries as a four-column grid of icon-and-label items and turns a tap into a
 * SettingEvent on the bus. initView builds the items from two string resource arrays and then the
 * adapter; initData and loadData do nothing.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.event.SettingEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.EditRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.ArrayList;

public class SettingsFragmet extends BaseFragment {

    @BindView(R.id.edit_setting_recycer)
    RecyclerView mEditSettingRecycer;

    private ArrayList<EditItem> editItems;
    private EditRecyclerAdapter editAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_setting_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        loadEditItems();
        initRecyclerView();
    }

    @Override
    protected void loadData() {

    }

    private void sendSettingEvent(int opt) {
        SettingEvent event = new SettingEvent(opt);
        BusEvent.getInstance().post(event);
    }

    // maps the clicked item position to the option code sent with the event
    private void onSettingClicked(int position) {
        // Positions 0 to 3 send codes 4, 0, 1 and 2 in that order; for example, tapping position 3
        // posts SettingEvent(2). Any other position posts nothing.
        switch (position) {
            case 3:
                sendSettingEvent(2);
                break;
            case 2:
                sendSettingEvent(1);
                break;
            case 1:
                sendSettingEvent(0);
                break;
            case 0:
                sendSettingEvent(4);
                break;
            default:
                break;
        }
    }

    private void loadEditItems() {
        editItems = new ArrayList<>();

        // The two arrays are read in parallel: item i takes names[i] and the drawable named
        // iconNames[i], so the icon array needs at least as many entries as the name array.
        String[] names = getActivity().getResources().getStringArray(R.array.setting_name);
        String[] iconNames = getActivity().getResources().getStringArray(R.array.setting_icon_name);

        for (int i = 0; i < names.length; i++) {
            // getIdentifier returns 0 when the app's package has no drawable of that name, and the
            // item then gets 0 as its icon id.
            int res = getActivity().getResources().getIdentifier(iconNames[i], "drawable", getActivity().getPackageName());
            EditItem item = new EditItem(names[i], res);
            editItems.add(item);
        }

    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

        // editItems must already be filled; initView ensures this by calling loadEditItems first.
        editAdapter = new EditRecyclerAdapter(getContext(), editItems);
        mEditSettingRecycer.setLayoutManager(layoutManager);

        editAdapter.setClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                onSettingClicked(position);
            }
        });
        mEditSettingRecycer.setAdapter(editAdapter);
    }
}
