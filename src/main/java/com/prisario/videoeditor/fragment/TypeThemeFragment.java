/*
 * Shows one category of slideshow themes in a grid and lets the user download a theme that is not
 * built in, or pick one. initView reads the category, builds the list and starts the base class's
 * load; loadDataInBackground fetches that category's themes and onDataLoaded gives them to the
 * adapter. Pull to refresh requests theme data and, on success, posts ThemeDataEvent, which
 * onThemeDataRefresh turns into a reload. Download state lives in DownloadManager under each
 * holder's zipKey, and holders register as its listeners. The bus registration runs from
 * onViewCreated to onDestroyView.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.bus.Subscribe;
import lib.core.app.event.ThemeDownloadStateEvent;
import app.core.video.event.ConfigChangeEvent;
import app.core.video.event.ThemeDataEvent;
import app.event.bus.BusEvent;
import app.core.video.theme.data.ThemeDataHelper;
import app.core.video.theme.data.ThemeRequester;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import com.prisario.videoeditor.theme.activity.AllThemeActivity;
import com.prisario.videoeditor.utils.ThemeImageLoader;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.NetworkUtils;
import com.app.library.ScreenUtils;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class TypeThemeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
	private SwipeRefreshLayout refreshLayout;
	private EmptyRecyclerView recyclerView;
	private ThemeAdapter adapter;
	private View emptyView;
	private int themeType;

	/**
	 * The category is stored in the arguments bundle under "themeType", and initView reads it back
	 * from there.
	 */
	public static TypeThemeFragment newInstance(int themeType)
	{
		TypeThemeFragment fragment = new TypeThemeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("themeType", themeType);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void updateLayoutManager()
	{
		// Uses two columns in portrait and three in landscape. The layout manager is replaced both
		// at setup and on every ConfigChangeEvent.
		int spanCont = ScreenUtils.isLandscape(activity) ? 3 : 2;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCont);
		recyclerView.setLayoutManager(gridLayoutManager);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_recyclerview;
	}

	@Override
	protected Object loadDataInBackground()
	{
		// The result reaches onDataLoaded as a plain Object, which is cast there to
		// List<SlideshowEntity>.
		return ThemeDataHelper.getThemes(themeType);
	}

	@Override
	protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState)
	{
		// themeType must be set before loadDataAsync below, since loadDataInBackground reads it; with no
		// arguments it stays 0.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			themeType = bundle.getInt("themeType");
		}
		refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.activity_theme);
		refreshLayout.setOnRefreshListener(this);
		recyclerView = view.findViewById(R.id.recyclerview);
		emptyView = view.findViewById(R.id.empty_view);
		TextView tvEmpty = emptyView.findViewById(R.id.empty_message);
		TextView tvEmptyMessage = emptyView.findViewById(R.id.empty_message_info);
		Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.image_empty);
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the drawable's own
		// bounds, so without this line the image would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvEmpty.setCompoundDrawables(null, drawable, null, null);
		tvEmptyMessage.setText(R.string.network_exception_tip1);
		// Stays hidden until onDataLoaded attaches it through setEmptyView, so it is not linked to
		// the list before the first load finishes.
		emptyView.setVisibility(View.GONE);
		recyclerView.setHasFixedSize(false);
		recyclerView.addItemDecoration(new SpacesItemDecoration(DimenUtil.dpToPx(activity, 5), DimenUtil.dpToPx(activity, 10)));
		adapter = new ThemeAdapter((BaseActivity) activity);
		// Stable ids can only be changed before the adapter gets observers, so this call must stay
		// ahead of setAdapter.
		adapter.setHasStableIds(false);
		recyclerView.setAdapter(adapter);
		updateLayoutManager();
		loadDataAsync();
	}

	/**
	 * Registered while the view exists, since every handler below touches the list.
	 */
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		BusEvent.getInstance().register(this);
	}

	@Override
	public void onDestroyView()
	{
		// Unregistering before super means no subscriber method runs once the view is being torn
		// down.
		BusEvent.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	protected void onDataLoaded(Object data)
	{
		// A null list is tolerated, because getItemCount then reports 0.
		adapter.setEntities((List<SlideshowEntity>) data);
		recyclerView.setEmptyView(emptyView);
	}

	@Subscribe
	public void onConfigChange(ConfigChangeEvent event)
	{
		updateLayoutManager();
	}

	@Subscribe
	public void onDownloadStateChange(ThemeDownloadStateEvent event)
	{
		// Any theme download state change triggers a partial rebind of every row, which redraws
		// only the download indicators.
		adapter.refreshStates();
	}

	@Override
	public void onRefresh()
	{
		// Both callbacks clear the spinner, so it stays visible only while the request is pending.
		refreshLayout.setRefreshing(true);
		ThemeRequester.requestThemes(new ThemeRequester.RequestCallback()
		{
			@Override
			public void onSuccess(String data)
			{
				// The list is not updated directly here: the posted event reaches
				// onThemeDataRefresh, which reloads through loadDataAsync.
				BusEvent.getInstance().post(ThemeDataEvent.create());
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(String message)
			{
				refreshLayout.setRefreshing(false);
				ToastUtils.showText(activity, message);
			}
		});
	}

	@Subscribe
	public void onThemeDataRefresh(ThemeDataEvent event)
	{
		loadDataAsync();
	}

	private class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder>
	{
		private List<SlideshowEntity> entities;
		private LayoutInflater inflater;

		public ThemeAdapter(BaseActivity baseActivity)
		{
			entities = new ArrayList<>();
			inflater = baseActivity.getLayoutInflater();
		}

		private void refreshStates()
		{
			// The "state" payload sends every row down the partial-bind path, which calls
			// updateState and leaves the cover and name untouched.
			notifyItemRangeChanged(0, getItemCount(), "state");
		}

		@Override
		public void onBindViewHolder(@NonNull ThemeHolder themeHolder, int position)
		{
			themeHolder.bind(entities.get(position));
		}

		@Override
		public void onBindViewHolder(@NonNull ThemeHolder holder, int position, @NonNull List<Object> payloads)
		{
			// With no payload, the library's default delegates to the two-argument
			// onBindViewHolder, which does the full bind.
			if (payloads.isEmpty())
			{
				super.onBindViewHolder(holder, position, payloads);
			}
			else
			{
				// a payload only asks for the download state to be redrawn
				holder.updateState();
			}
		}

		@NonNull
		@Override
		public ThemeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position)
		{
			return new ThemeHolder(inflater.inflate(R.layout.item_all_theme, viewGroup, false));
		}

		public void setEntities(List<SlideshowEntity> list)
		{
			// The list is kept by reference. onDownloadComplete also reads it, through
			// adapter.entities, to find what to unzip.
			entities = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount()
		{
			return entities == null ? 0 : entities.size();
		}
	}

	public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener
	{
		private ImageView themeIcon;
		private TextView nameView;
		private ImageView downloadIcon;
		private DownloadProgressView2 progressView;
		private SlideshowEntity entity;
		/**
		 * Identifies the download group of the bound theme: the zip path followed by the theme
		 * index, so "a.zip" with index 7 gives "a.zip7". It is only assigned for themes that are
		 * not built in.
		 */
		private String zipKey;
		/**
		 * Parallel to localPaths: index 0 is the theme zip and index 1 is its music, each given as
		 * a remote path and a local path. Both lists are refilled in bind.
		 */
		private List<String> zipPaths = new ArrayList<>();
		private List<String> localPaths = new ArrayList<>();

		public ThemeHolder(@NonNull View view)
		{
			super(view);
			progressView = view.findViewById(R.id.progress);
			downloadIcon = view.findViewById(R.id.download_icon);
			themeIcon = view.findViewById(R.id.iv_theme_icon);
			nameView = view.findViewById(R.id.tv_theme_name);
			view.setOnClickListener(this);
		}

		private void updateState()
		{
			// Both indicators are hidden first, so a recycled holder does not keep the previous
			// theme's indicator. Built-in themes leave them hidden.
			progressView.setVisibility(View.GONE);
			downloadIcon.setVisibility(View.GONE);
			if (!ThemeDataHelper.isBuiltIn(entity.getThemeEnum()))
			{
				// 0: not downloaded, 1: waiting, 2: downloading, 3: downloaded
				int state = DownloadManager.getGroupState(zipKey, localPaths, zipPaths);
				// setState only changes visibility when the state actually differs, so the
				// explicit visibility lines below are what keep a recycled holder correct.
				progressView.setState(state);
				// The listener is added on every state refresh, so progress callbacks reach
				// whichever holder currently shows this key.
				DownloadManager.addListener(zipKey, this);
				if (state == 0)
				{
					downloadIcon.setVisibility(View.VISIBLE);
				}
				// State 3 shows neither the download icon nor the ring, so the card looks like a
				// built-in one.
				if (state == 1 || state == 2)
				{
					progressView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onDownloadProgress(String key, long downloadedBytes, long totalBytes)
		{
			// Callbacks are matched on zipKey, because the holder may have been rebound to another
			// theme since the download started.
			if (zipKey.equals(key))
			{
				progressView.setState(2);
				// Passes a fraction from 0 to 1: 512 of 2048 bytes gives 0.25, which the ring
				// draws as a 90 degree arc labelled "25%".
				progressView.setProgress((float) downloadedBytes / totalBytes);
			}
		}

		@Override
		public void onDownloadStart(String key)
		{
			if (zipKey.equals(key))
			{
				progressView.setState(2);
				progressView.setProgress(0);
			}
		}

		@Override
		public void onDownloadComplete(String key, boolean succeed)
		{
			// The downloaded zip is unpacked into the folder of the key's theme, which a recycled
			// holder may no longer show. On failure the zip is removed and the state goes back to 0.
			boolean ready = succeed && ThemeDataHelper.unzipDownloaded(adapter.entities, key);
			if (zipKey.equals(key))
			{
				progressView.setState(ready ? 3 : 0);
				// Redraws every row here, then posts ThemeDownloadStateEvent to all bus
				// subscribers, this fragment's onDownloadStateChange included.
				adapter.refreshStates();
				BusEvent.getInstance().post(ThemeDownloadStateEvent.obtain());
			}
		}

		public void bind(SlideshowEntity slideshowEntity)
		{
			entity = slideshowEntity;
			// The same tag key and index are passed to ThemeImageLoader.loadCover below.
			themeIcon.setTag(R.id.iv_theme_icon, slideshowEntity.getIndex());
			String requestPath;
			if (ThemeDataHelper.isBuiltIn(entity.getThemeEnum()))
			{
				requestPath = "file:///android_asset/cover/cover_" + entity.getThemeEnum().getName() + ".webp";
			}
			else
			{
				requestPath = entity.getResRequestPath();
				zipPaths.clear();
				zipPaths.add(entity.getZipPath());
				zipPaths.add(entity.getMusicDownPath());
				localPaths.clear();
				localPaths.add(DownloadManager.getSavePath(entity.getZipPath()));
				localPaths.add(entity.getMusicLocalPath());
				zipKey = entity.getZipPath() + entity.getIndex();
			}
			ThemeImageLoader.loadCover(activity, requestPath, themeIcon, R.id.iv_theme_icon, entity.getIndex());
			nameView.setText(entity.getResName());
			updateState();
		}

		@Override
		public void onClick(View view)
		{
			// Built-in themes are selected at once. States 1 and 2 ignore the click. State 0
			// starts a download, or shows a toast when offline, and returns without selecting.
			// State 3 falls through to selectTheme.
			if (!ThemeDataHelper.isBuiltIn(entity.getThemeEnum()))
			{
				int downState = DownloadManager.getGroupState(zipKey, localPaths, zipPaths);
				if (downState != 2 && downState != 1)
				{
					if (downState == 0)
					{
						if (!NetworkUtils.isConnected(activity))
						{
							ToastUtils.showResource(activity, R.string.network_request_exception, 500);
						}
						else
						{
							// Shows the waiting ring at once, before DownloadManager sends any
							// callback.
							progressView.setState(1);
							downloadIcon.setVisibility(View.GONE);
							List<String> zipList = new ArrayList<>();
							zipList.add(entity.getZipPath());
							zipList.add(entity.getMusicDownPath());
							List<String> destLocalList = new ArrayList<>();
							destLocalList.add(DownloadManager.getSavePath(entity.getZipPath()));
							destLocalList.add(entity.getMusicLocalPath());
							// Uses the same remote and local pairing that bind stores, with this
							// holder as the listener.
							DownloadManager.downloadGroup(zipKey, zipList, destLocalList, entity.getSize(), this);
						}
						return;
					}
				}
				else
				{
					return;
				}
			}
			((AllThemeActivity) activity).selectTheme(entity);
		}
	}
}
