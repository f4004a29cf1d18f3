/*
 * Feeds a RecyclerView with music entries, each row showing a title and a duration formatted as
 * mm:ss, and reports a tapped entry to a registered listener. The constructor keeps the given list
 * by reference. Unless the caller says the list is already ordered, the constructor reorders it in
 * place with the longest titles first, so the caller's list changes too. Rows are inflated in
 * onCreateViewHolder and filled by position in onBindViewHolder. The listener is read only when a
 * click happens, so it may be set after binding.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.TimeUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectMusicAdapter extends RecyclerView.Adapter<SelectMusicAdapter.MusicViewHolder>
{
    private ArrayList<MediaItem> musicList;
    private Context context;
    private OnMusicSelectedListener listener;

    public SelectMusicAdapter(Context context, ArrayList<MediaItem> items, boolean isSorted)
    {
        this.context = context;
        this.musicList = items;
        if (!isSorted) sortByTitleLength(musicList);
    }

    /**
     * Sorts the longest title first. Titles of 7 and 4 characters compare to -1, so the
     * 7-character one comes first. Equal lengths return 0 and, because Collections.sort is stable,
     * keep their original order.
     */
    private void sortByTitleLength(final ArrayList<MediaItem> items)
    {
        Collections.sort(items, new Comparator<MediaItem>()
        {
            @Override
            public int compare(MediaItem t1, MediaItem t2)
            {
                if (t1.title.length() > t2.title.length())
                {
                    return -1;
                } else if (t1.title.length() < t2.title.length())
                {
                    return 1;
                } else
                {
                    return 0;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, final int position)
    {
        final MediaItem item = musicList.get(position);
        // A null entry returns before any view is set, so the holder keeps whatever it showed from
        // an earlier bind.
        if (item == null)
        {
            return;
        }
        holder.titleText.setText(item.title);
        holder.durationText.setText(TimeUtils.formatDuration(item.duration, "mm:ss"));

        // The click hands over the MediaItem captured here rather than a position.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onMusicSelected(item);
                }
            }
        });
    }

    public void setOnMusicSelectedListener(OnMusicSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return musicList.size();
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_select_music, parent, false);
        return new MusicViewHolder(view);
    }

    class MusicViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleText;
        TextView durationText;

        public MusicViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleText = itemView.findViewById(R.id.music_name);
            durationText = itemView.findViewById(R.id.music_duration);
        }
    }

    public interface OnMusicSelectedListener
    {
        void onMusicSelected(MediaItem item);
    }
}
