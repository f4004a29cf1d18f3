/*
 * Downloads images over HTTP into a local file, merging concurrent requests for the same url and
 * path into one DownloadTask kept in the shared tasks list. submit either adds the callback to a
 * pending task's listeners or queues a new task on the network executor. The task runs download on
 * a worker thread and then posts the outcome to the main thread. On success the listeners go to
 * DiskLoader to decode the new file, and the matching gift is marked as cached; on failure each
 * listener gets onFailed.
 */
package com.prisario.appwall.bitmap;

import android.util.Log;

import app.media.util.ServerUrl;
import com.app.library.FileUtil;
import com.app.library.IOUtil;
import com.app.library.Logger;
import com.lb.library.executor.MainThreadHandler;
import com.app.library.ValueUtils;
import com.lb.library.executor.ThreadPoolHolder;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class BitmapDownloader
{
	private static final Executor executor = ThreadPoolHolder.getNetImageExecutor();
	/**
	 * Pending downloads, guarded by locking on the list itself; a task stays here from submit
	 * until its run ends, so duplicate requests in that window share it.
	 */
	private static final List<DownloadTask> tasks = new ArrayList<>();

	/**
	 * A null callback still starts or joins the download with nobody to notify, which is how
	 * preload fills the disk cache.
	 */
	public static void submit(final LoadCallback callback, String url, String path)
	{
		DownloadTask task = findTask(url, path);
		if (task == null)
		{
			task = new DownloadTask(url, path);
			if (callback != null)
			{
				task.addListener(callback);
			}
			synchronized (tasks)
			{
				tasks.add(task);
			}
			executor.execute(task);
		}
		else
		{
			if (callback != null)
			{
				task.addListener(callback);
			}
		}
	}

	/**
	 * Both path and url must match through ValueUtils.isEqual; the first match is returned, or
	 * null when there is none.
	 */
	private static DownloadTask findTask(String url, String path)
	{
		synchronized (tasks)
		{
			DownloadTask temp = null;
			for (DownloadTask task : tasks)
			{
				if (ValueUtils.isEqual(path, task.path) && ValueUtils.isEqual(url, task.url))
				{
					temp = task;
					break;
				}
			}
			return temp;
		}
	}

	private static void removeTask(DownloadTask task)
	{
		synchronized (tasks)
		{
			tasks.remove(task);
		}
	}

	private static class DownloadTask implements Runnable
	{
		private final String url;
		private final List<LoadCallback> listeners;
		private final String path;

		public DownloadTask(String url, String path)
		{
			this.url = url;
			this.path = path;
			this.listeners = new ArrayList<>();
		}

		public void addListener(LoadCallback listener)
		{
			synchronized (listeners)
			{
				listeners.add(listener);
			}
		}

		@Override
		public void run()
		{
			if (download(url, path))
			{
				MainThreadHandler.getInstance().post(new Runnable()
				{
					@Override
					public void run()
					{
						applyToGift();
					}
				});
			}
			else
			{
				MainThreadHandler.getInstance().post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyFailure();
					}
				});
			}
			// Removal comes after the result is posted, so a submit arriving after this point
			// starts a fresh download instead of joining this one.
			removeTask(this);
		}

		private void applyToGift()
		{
			// Hands every listener over to DiskLoader, which decodes the new file and calls
			// onLoaded or onFailed for each.
			DiskLoader.submitAll(listeners, url, path);
			GiftDataSource dataSource = AppWallManager.getInstance().getGiftDataSource();
			if (dataSource == null)
			{
				return;
			}

			List<GiftEntity> entities = dataSource.getGifts();
			// The url is tried as an icon url first; only when no gift has it as its icon is it
			// compared against poster urls.
			GiftEntity entity = findEntityByUrl(entities, url);
			if (entity != null)
			{
				entity.setIconCached(true);
				dataSource.updateGift(entity);
			}
			else
			{
				entity = findEntityByName(entities, url);
				if (entity != null)
				{
					entity.setPosterCached(true);
				}
			}
		}

		/**
		 * Runs on the main thread through the post in run.
		 */
		private void notifyFailure()
		{
			for (LoadCallback callback : listeners)
			{
				callback.onFailed(url);
			}
			listeners.clear();
		}

		private GiftEntity findEntityByUrl(List<GiftEntity> entities, String url)
		{
			for (GiftEntity entity : entities)
			{
				if (url.equals(entity.getIconUrl()))
				{
					return entity;
				}
			}
			return null;
		}

		private GiftEntity findEntityByName(List<GiftEntity> entities, String name)
		{
			for (GiftEntity entity : entities)
			{
				if (name.equals(entity.getPosterUrl()))
				{
					return entity;
				}
			}
			return null;
		}
	}

	private static void copyStream(InputStream is, RandomAccessFile rf) throws IOException
	{
		// Writes in 2 KB chunks at the file's current pointer, so the truncate or seek chosen in
		// download decides where the bytes land.
		byte[] buffer = new byte[2048];
		int len;
		while ((len = is.read(buffer)) != -1)
		{
			rf.write(buffer, 0, len);
		}
	}

	// Resumes from the partial ".temp" file, then renames it to the target path
	public static boolean download(String httpUrl, String filePath)
	{
		final File dst = new File(filePath);
		final File tempFile = new File(filePath + ".temp");
		FileUtil.createFile(tempFile.getAbsolutePath(), false);
		// Bytes left by an earlier attempt, or zero for a new file; 4096 here becomes the header
		// value "bytes=4096-".
		long startPos = tempFile.length();
		HttpURLConnection conn = null;
		InputStream is = null;
		RandomAccessFile rf = null;
		boolean done = false;
		try
		{
			URL url = new URL(ServerUrl.map(httpUrl));
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("range", "bytes=" + startPos + "-");
			conn.connect();

			final int responseCode = conn.getResponseCode();

			if (Logger.debug)
			{
				Log.i("AppWallBitmapDownloader", "httpUrl:" + httpUrl);
				Log.i("AppWallBitmapDownloader", "tempFile:" + startPos);
				Log.i("AppWallBitmapDownloader", "responseCode:" + responseCode);
			}

			// 206 means the range was honoured, so writing continues at startPos; 200 means the
			// whole body is coming, so the temp file is truncated first to avoid a second copy
			// after the old bytes. Any other code leaves done false and the temp file untouched.
			if (responseCode == 206 || responseCode == 200)
			{
				rf = new RandomAccessFile(tempFile, "rw");
				if (responseCode == 200)
				{
					rf.setLength(0);
				}
				else
				{
					rf.seek(startPos);
				}
				is = conn.getInputStream();
				copyStream(is, rf);
				rf.close();
				// done is true only when the rename to the final path succeeds; an interrupted
				// copy leaves the temp file in place for a later call to resume.
				done = tempFile.renameTo(dst);
			}
		}
		catch (IOException e)
		{
			if (Logger.debug)
			{
				Log.e("AppWallBitmapDownloader", e.getMessage());
			}
		}
		finally
		{
			// Covers the error paths; on success rf was already closed above.
			IOUtil.closeQuietly(is);
			IOUtil.closeQuietly(rf);
			if (conn != null)
			{
				try
				{
					conn.disconnect();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return done;
	}
}
