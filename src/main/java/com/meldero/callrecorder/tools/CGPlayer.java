package com.meldero.callrecorder.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one recording with MediaPlayer and reports the position while it plays. Earpiece or
 * speaker follows the AudioManager mode that the screen sets.
 */
public class CGPlayer {

	public static interface OnProgressListener {
		void onProgress(int position, int duration);
	}

	private static final long PROGRESS_INTERVAL = 500;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private OnProgressListener progressListener;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (progressListener != null)
					progressListener.onProgress(mediaPlayer.getCurrentPosition(),
							mediaPlayer.getDuration());
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public CGPlayer(Context context) {
		this.context = context;
	}

	public void setProgressListener(OnProgressListener listener) {
		this.progressListener = listener;
	}

	public void play(String path, final MediaPlayer.OnCompletionListener listener) throws IOException {
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(path);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(progressTask);
				if (listener != null)
					listener.onCompletion(mp);
			}
		});
		mediaPlayer.prepare();
		start();
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			handler.removeCallbacks(progressTask);
			handler.post(progressTask);
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		handler.removeCallbacks(progressTask);
	}

	public void release() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void seekTo(int position) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(position);
		}
	}

	/** Milliseconds; 0 before play. */
	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}
}
