/*
 * A RecyclerView adapter for the filters of one filter set. It shows each filter's thumbnail and
 * localized name, framed in the set's color, and highlights the selected item. setFilterData must
 * run before any item binds, because bind reads the entity's color. Filters whose getType()
 * returns 3 are fetched through DownloadManager, keyed by their download URL. The holder is the
 * listener for that URL, so progress shows in place. A click selects a filter only once it is
 * downloaded.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.data.helper.FilterDataHelper;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.entity.FilterEntity;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadProgressView;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private Context context;
    private List<MagicFilterType> filterTypes;
    /**
     * -1 means nothing is selected. setSelectedType and onClick write this value, and
     * updateSelectionState compares each bound position against it.
     */
    private int selectedPosition = -1;
    /**
     * Set only by setFilterData. bind reads its color for every item's frame.
     */
    private FilterEntity filterEntity;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns early while the filter list is empty, which leaves the old selection index in place.
     */
    public void setSelectedType(MagicFilterType type) {
        if (CollectionUtils.isEmpty(filterTypes)) {
            return;
        }
        // indexOf matches by equality. With the list [A, B, C], passing C gives 2; passing null or
        // a type not in the list gives -1, so no item is highlighted.
        selectedPosition = type == null ? -1 : filterTypes.indexOf(type);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filterTypes == null ? 0 : filterTypes.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list only refreshes the frame and the name color. An empty one goes
        // through super, which calls the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelectionState(position);
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    /**
     * selectedPosition is not reset here, so the old index applies to the new list until
     * setSelectedType runs.
     */
    public void setFilterData(FilterEntity entity, List<MagicFilterType> filterTypes) {
        this.filterEntity = entity;
        this.filterTypes = filterTypes;
        notifyDataSetChanged();
    }

    private OnFilterSelectListener filterListener;

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.filterListener = listener;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(String name, MagicFilterType type);
    }

    /**
     * Serves as both the click handler and the download listener for its row.
     */
    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView thumbView;
        private ImageView frameView;
        private TextView nameView;
        private DownloadProgressView progressView;

        /**
         * Holds the download URL of the bound filter, or null for filters that need no download.
         * Each download callback compares its tag with this key, so events for a filter this
         * holder no longer shows are ignored.
         */
        private String downloadKey;


        FilterHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.filter_thumb);
            frameView = itemView.findViewById(R.id.frame);
            nameView = itemView.findViewById(R.id.filter_name);
            progressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * The selected row shows the frame and accent-colored text; every other row hides the
         * frame and uses white text.
         */
        private void updateSelectionState(int position) {
            if (FilterAdapter.this.selectedPosition == position) {
                frameView.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                frameView.setVisibility(View.GONE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

        }

        // download states: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded
        @Override
        public void onDownloadProgress(String tag, long progress, long total) {
            // The progress is drawn as a fraction, for example 512 of 2048 gives 0.25. Because the
            // division is in float, a total of 0 gives NaN or Infinity rather than an exception.
            if (downloadKey != null && downloadKey.equals(tag)) {
                progressView.setState(2);
                progressView.setProgress(progress / (float) total);
            }
        }

        @Override
        public void onDownloadStarted(String tag) {
            if (downloadKey != null && downloadKey.equals(tag)) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadFinished(String tag, boolean succeed) {
            if (downloadKey != null && downloadKey.equals(tag)) {
                // A failed download goes back to the not-downloaded state, so the next click
                // starts a new download.
                progressView.setState(succeed ? 3 : 0);
            }
        }

        /**
         * Sets the frame color and the highlight first, then works out the download state. Only
         * type-3 filters query DownloadManager with their URL and register this holder for its
         * events.
         */
        public void bind(int position) {
            frameView.setBackgroundColor(FilterAdapter.this.filterEntity.getColor());
            updateSelectionState(position);
            MagicFilterType type = filterTypes.get(position);
            // Defaults to the downloaded state, so filters that need no download show a finished
            // progress view.
            int downloadState = 3;
            if (type.getType() == 3) {
                this.downloadKey = FilterDataHelper.getDownloadUrl(type);
                downloadState = DownloadManager.getState(this.downloadKey);
                if (this.downloadKey != null) {
                    DownloadManager.addListener(this.downloadKey, this);
                }
            } else {
                // Cleared so that callbacks for the filter this holder showed before no longer
                // change its views.
                this.downloadKey = null;
            }
            progressView.setState(downloadState);
            nameView.setText(context.getString(type.getNameId()));
            thumbView.setImageResource(type.getResourceId());
            frameView.setImageResource(R.drawable.vector_filter_select);
        }

        /**
         * Clicking the already selected row does nothing. A type-3 filter that is waiting or
         * downloading ignores the click. One that is not downloaded starts its download, or shows
         * a toast when offline, and is not selected in either case. All other filters go on to
         * selection.
         */
        @Override
        public void onClick(View v) {
            int localSelectedPosition = getAdapterPosition();
            if (selectedPosition == localSelectedPosition) {
                return;
            } else {
                MagicFilterType type = filterTypes.get(getAdapterPosition());
                if (type.getType() == 3) {
                    int downloadState = DownloadManager.getState(FilterDataHelper.getDownloadUrl(type));
                    if (downloadState == 2 || downloadState == 1) {
                        return;
                    }
                    if (downloadState == 0) {
                        if (NetworkUtils.isConnected(context)) {
                            // Shows the waiting state at once, before DownloadManager reports the
                            // start.
                            progressView.setState(1);
                            DownloadManager.download(FilterDataHelper.getDownloadUrl(type), this);
                        } else {
                            ToastUtils.showResource(context, R.string.network_request_exception, 500);
                            return;
                        }
                        return;
                    }
                }
                if (filterListener != null) {
                    // The selection index is written only when a listener is set;
                    // notifyDataSetChanged then redraws every highlight.
                    FilterAdapter.this.selectedPosition = localSelectedPosition;
                    // The name reported is the localized text shown in the row, not a resource id.
                    filterListener.onFilterSelected(nameView.getText().toString(), type);
                }
                notifyDataSetChanged();
            }
        }
    }
}
