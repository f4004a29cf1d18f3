/*
 * Adapter for a list of media groups (MediaSet), where each row shows the group's cover through
 * ThemeImageLoader, its name and its formatted item count.
 */
package com.prisario.videoeditor.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.utils.HighlightUtils;
import com.prisario.videoeditor.utils.ThemeImageLoader;
import com.media.moviestudio.R;

import java.util.List;

public class SelectAlbumAdapter extends RecyclerView.Adapter<SelectAlbumAdapter.AlbumHolder> {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private List<MediaSet> groups;


    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        // Each row binds the group at the same index; there is no header offset as in
        // ThemeAdapter.
        holder.bind(groups.get(position));
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(inflater.inflate(R.layout.item_select_album, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null group list counts as empty, so the list shows no rows.
        return groups == null ? 0 : groups.size();
    }

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverView;
        TextView titleView;
        TextView countView;
        MediaSet group;

        AlbumHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.slideshow_item_album);
            titleView = itemView.findViewById(R.id.slideshow_item_album_title);
            countView = itemView.findViewById(R.id.slideshow_item_album_count);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the bound group in the holder so the row's click handler has it at hand.
         */
        public void bind(MediaSet entity) {
            this.group = entity;
            ThemeImageLoader.loadGroupCover(activity, group, coverView);
            titleView.setText(group.name);
            // HighlightUtils formats the raw count first, and the result fills the R.string.count
            // format string, so the row shows localized wording around the number.
            countView.setText(activity.getString(R.string.count, HighlightUtils.formatCount(group.count)));

        }

        @Override
        public void onClick(View v) {

        }
    }
}
