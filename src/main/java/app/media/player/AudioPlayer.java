/*
 * Plays one audio file through a MediaPlayer and keeps playback inside a [minPosition,
 * maxPosition] window in milliseconds. While playing, a Handler on the main looper polls the
 * position every 100 ms, jumps back to minPosition when playback leaves the window, and reports
 * progress to the listener. Any exception from the player releases it and sets it to null. After
 * that, the getters, isPlaying and playFrom check hasPlayer and return 0, false or nothing.
 * Listener events fan out to several method names through default methods.
 */
package app.media.player;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prisario.videoeditor.utils.LogUtils;

import java.io.IOException;

public class AudioPlayer implements OnCompletionListener {
	private MediaPlayer player;
	private PlayerListener listener;
	private int minPosition;
	private int maxPosition;

	public AudioPlayer(String filePath) {
		try {
			player = new MediaPlayer();
			player.setDataSource(filePath);
			// prepare runs synchronously, so the file is ready when the constructor returns. An
			// IOException releases the player and leaves hasPlayer false.
			player.prepare();
			player.setLooping(true);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
					LogUtils.debug("onPrepared", "onPrepared");
					progressHandler.sendEmptyMessage(0);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			resetOnError();
		}
	}

	/** Plays the whole file; autoPlay starts it at once. */
	public AudioPlayer(String filePath, boolean autoPlay) {
		this(filePath);
		// The window starts as the whole file, with minPosition left at 0. If construction failed,
		// getDuration returns 0, so maxPosition is 0 too.
		setMaxPosition(getDuration());
		if (autoPlay) {
			playFrom(0);
		}
	}

	public void seekTo(int milliSeconds) {
		seek(milliSeconds);
	}

	public int getDuration() {
		return hasPlayer() ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return hasPlayer() ? player.getCurrentPosition() : 0;
	}

	public void setPlayerListener(PlayerListener listener) {
		setListener(listener);
	}

	public void setStartPosition(int milliSeconds) {
		setMinPosition(milliSeconds);
	}

	public void setEndPosition(int milliSeconds) {
		setMaxPosition(milliSeconds);
	}

	/**
	 * Unlike setStartPosition, this also reports the new window through onPlayerRangeChanged.
	 */
	public void setStartTime(int milliSeconds) {
		setMinPosition(milliSeconds);
		if (listener != null) {
			listener.onPlayerRangeChanged(minPosition, maxPosition);
		}
	}

	public void setEndTime(int milliSeconds) {
		setMaxPosition(milliSeconds);
		if (listener != null) {
			listener.onPlayerRangeChanged(minPosition, maxPosition);
		}
	}

	public int getStartTime() {
		return minPosition;
	}

	public int getEndTime() {
		return maxPosition;
	}

	/** Starts from the current position unless already playing. */
	public void play() {
		if (!isPlaying()) {
			togglePlayback();
		}
	}

	public void playOrPause() {
		togglePlayback();
	}

	public void togglePlay() {
		togglePlayback();
	}

	private void seek(int milliSeconds) {
		try {
			player.seekTo(milliSeconds);
		} catch (Exception e) {
			e.printStackTrace();
			resetOnError();
		}
	}

	/**
	 * Queued progress messages are not removed here, but the chain stops anyway because isPlaying
	 * returns false once player is null.
	 */
	private void resetOnError() {
		if (player != null) {
			player.release();
		}
		player = null;
		if (listener != null) {
			listener.onPlayingChanged(false);
		}
	}

	// Polls the position and keeps playback within [minPosition, maxPosition].
	private Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The poll chain lives only while playing. Each message schedules the next, so after a
			// pause nothing arrives until playFrom or togglePlayback sends a new message.
			if (isPlaying()) {
				int time = player.getCurrentPosition();
				// Example with window 2000-5000: at 5030 the reported time becomes 5000,
				// togglePlayback pauses (listener gets false), and playFrom restarts from 2000
				// (listener gets true). At 3000 the handler just schedules the next poll; at 1500
				// it restarts from 2000.
				if (time >= maxPosition) {
					time = maxPosition;
					togglePlayback();
					playFrom(minPosition);
				} else if (time >= minPosition) {
					sendEmptyMessageDelayed(0, 100);
				} else {
					playFrom(minPosition);
				}
				if (listener != null) {
					Log.i("test",time+",max:"+maxPosition+",min:"+minPosition);
					listener.onProgress(time);
				}
			}
		}
	};

	public void playFrom(int milliSeconds) {
		try {
			if (hasPlayer()) {
				// Dropping queued polls before the send below keeps exactly one poll chain alive.
				progressHandler.removeMessages(0);
				if (isPlaying()) {
					player.pause();
				}
				player.seekTo(milliSeconds);
				player.start();
				progressHandler.sendEmptyMessage(0);
				if (listener != null) {
					listener.onPlayingChanged(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetOnError();
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying() {
		try {
			if (hasPlayer()) {
				return player.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetOnError();
		}
		return false;
	}

	public void setMaxPosition(int maxPosition) {
		this.maxPosition = maxPosition;
	}

	public boolean hasPlayer() {
		return player != null;
	}

	public void pause() {
		try {
			progressHandler.removeMessages(0);
			if (isPlaying()) {
				player.pause();
				if (listener != null) {
					listener.onPlayingChanged(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetOnError();
		}
	}

	/**
	 * Seeks to the new start at once and reports it as progress, so the listener's position
	 * follows the new start even while paused.
	 */
	public void setMinPosition(int minPosition) {
		this.minPosition = minPosition;
		seek(minPosition);
		if (listener != null) {
			listener.onProgress(minPosition);
		}
	}

	public void togglePlayback() {
		try {
			if (isPlaying()) {
				player.pause();
				if (listener != null) {
					listener.onPlayingChanged(false);
				}
			} else {
				player.start();
				progressHandler.sendEmptyMessage(0);
				if (listener != null) {
					listener.onPlayingChanged(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetOnError();
		}
	}

	public void release() {
		try {
			// pause clears queued polls and notifies the listener if it was playing; then the
			// player is reset, released and set to null, so later calls see hasPlayer false.
			pause();
			if (hasPlayer()) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarts from minPosition. The listener receives onPlayingChanged(true) from playFrom
		// and then false from the call below.
		pause();
		playFrom(minPosition);
		if (listener != null) {
			listener.onPlayingChanged(false);
		}
	}

	/**
	 * Screens name these events differently: each event also reaches the other names it goes by.
	 */
	public interface PlayerListener {
		/**
		 * Overriding onPlayingChanged or onProgress itself replaces this fan-out, so the alias
		 * methods are no longer called.
		 */
		default void onPlayingChanged(boolean isPlaying) {
			onPlayStateChanged(isPlaying);
			onPlayingStateChanged(isPlaying);
		}

		default void onProgress(int milliSeconds) {
			onProgressChanged(milliSeconds);
			onPlayerProgressChanged(milliSeconds);
		}

		default void onPlayStateChanged(boolean isPlaying) {
		}

		default void onPlayingStateChanged(boolean isPlaying) {
		}

		default void onProgressChanged(int milliSeconds) {
		}

		default void onPlayerProgressChanged(int milliSeconds) {
		}

		/**
		 * Called only by setStartTime and setEndTime, not by the position setters.
		 */
		default void onPlayerRangeChanged(int start, int end) {
		}
	}

}
