/*
 * Decodes cached image files into bitmaps on the IO executor, sharing one LoadTask among all
 * requests for the same url and path. submit adds one callback and submitAll a whole list, as
 * BitmapDownloader does once a file lands; each either joins a pending task or starts a new one.
 * The task posts its result to the main thread and fills BitmapMemoryCache after notifying
 * listeners.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.app.library.Logger;
import com.lb.library.executor.MainThreadHandler;
import com.app.library.ValueUtils;
import com.lb.library.executor.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DiskLoader
{
	private static final Executor executor = ThreadPoolHolder.getIoExecutor();
	private static final List<LoadTask> tasks = new ArrayList<>();

	public static void submit(final LoadCallback callback, final String url, final String path)
	{
		LoadTask task = findTask(url, path);
		if (task == null)
		{
			task = new LoadTask(url, path);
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
	 * An empty list still starts a decode, which then only fills the memory cache.
	 */
	public static void submitAll(List<LoadCallback> listeners, String url, String path)
	{
		LoadTask task = findTask(url, path);
		if (task == null)
		{
			task = new LoadTask(url, path);
			task.addListeners(listeners);
			synchronized (tasks)
			{
				tasks.add(task);
			}
			executor.execute(task);
		}
		else
		{
			task.addListeners(listeners);
		}
	}

	private static LoadTask findTask(String url, String path)
	{
		synchronized (tasks)
		{
			LoadTask temp = null;
			for (LoadTask task : tasks)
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

	private static void removeTask(LoadTask task)
	{
		synchronized (tasks)
		{
			tasks.remove(task);
		}
	}

	/**
	 * Any decode exception or OutOfMemoryError yields null instead of being thrown, and callers
	 * treat null as failure.
	 */
	public static Bitmap decode(String url, String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		// Chosen from the url suffix rather than the file: a url ending in ".jpg" decodes at 2
		// bytes per pixel with RGB_565, anything else at 4 with ARGB_8888.
		options.inPreferredConfig = url.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		options.inMutable = false;

		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		catch (Exception e)
		{
			if (Logger.debug)
			{
				Log.e("AppWallDiskLoader", e.getMessage());
			}
		}
		catch (OutOfMemoryError e)
		{
			if (Logger.debug)
			{
				Log.e("AppWallDiskLoader", e.getMessage());
			}
			// Requests a collection after running out of memory; the bitmap stays null.
			System.gc();
		}
		return bitmap;
	}

	private static class LoadTask implements Runnable
	{
		private final String url;
		private final List<LoadCallback> listeners;
		private final String path;

		public LoadTask(String url, String path)
		{
			this.url = url;
			this.path = path;
			listeners = new ArrayList<>();
		}

		@Override
		public void run()
		{
			final Bitmap bitmap = decode(url, path);
			if (bitmap != null)
			{
				MainThreadHandler.getInstance().post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyLoaded(bitmap);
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
			// Removed after posting, so later submits start a new decode instead of joining this
			// one.
			removeTask(this);
		}

		public void addListeners(List<LoadCallback> ls)
		{
			synchronized (listeners)
			{
				listeners.addAll(ls);
			}
		}

		public void addListener(LoadCallback listener)
		{
			synchronized (listeners)
			{
				listeners.add(listener);
			}
		}

		/**
		 * Copies and clears under the lock, then calls back outside it, so each listener is
		 * notified once and a callback that adds listeners cannot block on this lock.
		 */
		private void notifyFailure()
		{
			List<LoadCallback> temp;
			synchronized (listeners)
			{
				temp = new ArrayList<>(listeners);
				listeners.clear();
			}
			for (LoadCallback callback : temp)
			{
				callback.onFailed(url);
			}
		}

		private void notifyLoaded(Bitmap bitmap)
		{
			List<LoadCallback> temp;
			synchronized (listeners)
			{
				temp = new ArrayList<>(listeners);
				listeners.clear();
			}
			for (LoadCallback callback : temp)
			{
				callback.onLoaded(url, bitmap);
			}
			BitmapMemoryCache.put(url, bitmap);
		}
	}

}
