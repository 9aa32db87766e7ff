/*
 * Plays video into a SurfaceView through one shared MediaPlayer and tells callers when playback
 * ends. setInfo registers this object as the surface callback, and surfaceCreated then builds the
 * player in initMedia, so the play methods need the surface to exist first. Each play call resets
 * the player, sets a new source and prepares asynchronously, and onPrepared starts it. For tracked
 * VideoInfoObj clips, a VideoTimer polls the playback position through the handler and fires the
 * completion listener once it passes a threshold.
 */
package com.meltalin.susucqgather.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.meltalin.susucqgather.entity.VideoInfoObj;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that is both the surface callback and the player listener, so the player's lifetime
 * follows the surface set in setInfo.
 */
public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener {
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ImageView imgBlack;
	private Context context;
	private static VideoPlayer videoPlayer;
	private PlayerCompleteListener completeListener;
	private PlayerPreparedListener preparedListener;
	public Boolean isLoop;// 是否循环播放
	private int videoLen;
	public boolean playRightNow;
	private String videoName;
	/**
	 * Last position read from the player in milliseconds. The handler updates it,
	 * VideoTimer.onTick reads it, and start() and VIDEOEND reset it to 0.
	 */
	private int curPosition = 0;
	/**
	 * When true, the next onPrepared and any completion leave the player paused instead of
	 * starting it. onPrepared clears it after one use.
	 */
	public boolean isVideoPause;
	public boolean timeFlag;
	private static final int DETECTVIDEOPLAY = 10;
	private static final int VIDEOEND = 11;
	ExecutorService pool = Executors.newSingleThreadExecutor();
	long startTime;
	long prepareEndTime;

	/**
	 * Lazily creates the one instance. Its Handler field binds to the looper of the thread that
	 * makes the first call.
	 */
	public static VideoPlayer getInstance() {
		if (videoPlayer == null) {
			videoPlayer = new VideoPlayer();
		}
		return videoPlayer;
	}

	/**
	 * Must run before any play call: adding the callback is what leads to surfaceCreated and
	 * initMedia, and only then is mediaPlayer set.
	 */
	public void setInfo(SurfaceView surfaceView, Context context,
			ImageView imgBlack) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.surfaceHolder = surfaceView.getHolder();
		this.imgBlack = imgBlack;
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void playVideoWithLoop(String videoName) {
		this.videoName = videoName;
		isLoop = true;
		changeVideo(videoName);
	}

	public void playVideo(String videoName) {
		this.videoName = videoName;
		isLoop = false;
		changeVideo(videoName);
	}

	VideoInfoObj videoInfoObj;
	Bitmap bitmapFirst;

	/**
	 * Recycles the previous first-frame bitmap before switching, so a stale frame is never reused.
	 */
	public void playVideo(VideoInfoObj videoInfoObj) {
		this.videoInfoObj = videoInfoObj;
		isLoop = false;
		if (bitmapFirst != null) {
			bitmapFirst.recycle();
			bitmapFirst = null;
		}
		changeVideo(videoInfoObj);
	}

	/** 从assets目录中读取图片 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	/**
	 * Runs on each surfaceCreated and replaces mediaPlayer with a fresh player bound to the new
	 * holder.
	 */
	private void initMedia(SurfaceHolder surfaceHolder) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			this.surfaceHolder = surfaceHolder;
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setOnBufferingUpdateListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	/**
	 * Detaching the display before reset and reattaching it afterwards keeps the new clip on the
	 * current holder.
	 */
	private void changeVideo(VideoInfoObj videoInfoObj) {
		isComplete = false;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		mediaPlayer.setDisplay(null);
		mediaPlayer.reset();
		mediaPlayer.setDisplay(surfaceHolder);
		try {
			// 1 passes the name straight to the player as a path, 2 opens it as an asset, and 3
			// opens it as a file on disk. Any other value sets no source.
			switch (videoInfoObj.curLocation) {
			case 1:
				mediaPlayer.setDataSource(videoInfoObj.abVideoName);

				break;
			case 2:
				AssetFileDescriptor afd1 = context.getAssets().openFd(
						videoInfoObj.abVideoName);
				mediaPlayer.setDataSource(afd1.getFileDescriptor(),
						afd1.getStartOffset(), afd1.getDeclaredLength());
				// Closing the asset or file descriptor once setDataSource has returned is allowed,
				// because the player keeps its own reference.
				afd1.close();
				break;
			case 3:
				FileInputStream fileStream = new FileInputStream(new File(
						videoInfoObj.abVideoName));
				mediaPlayer.setDataSource(fileStream.getFD());
				fileStream.close();

				break;
			}

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							if (isVideoPause) {
								mediaPlayer.pause();
							} else {
								// Looping restarts from 0, yet the listener still fires and is
								// then cleared, so it runs only after the first pass.
								if (isLoop) {
									mediaPlayer.seekTo(0);
									mediaPlayer.start();
								}
								if (completeListener != null) {
									completeListener.onComplete();
									completeListener = null;
								}
							}
						}
					});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads from assets when Common.DEBUG is set, otherwise from the app's private files. Unlike
	 * the VideoInfoObj overload, it ignores isVideoPause on completion.
	 */
	private void changeVideo(String videoName) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}

		mediaPlayer.reset();
		try {
			if (Common.DEBUG) {
				AssetFileDescriptor afd = context.getAssets().openFd(videoName);
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getDeclaredLength());
				afd.close();
			} else {
				FileInputStream inStream = context.openFileInput(videoName);
				FileDescriptor fd = inStream.getFD();
				mediaPlayer.setDataSource(fd);
				inStream.close();
			}

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							if (isLoop) {
								mediaPlayer.seekTo(0);
								mediaPlayer.start();
							}
							if (completeListener != null) {
								completeListener.onComplete();
								completeListener = null;
							}
						}
					});

			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-shot: every path that fires the listener also sets it to null, so it must be set again
	 * for each clip.
	 */
	public void setOnComplete(PlayerCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnPreparedListen(PlayerPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		initMedia(surfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaPlayer", "surface destroyed");
	}

	/** 播放结束 */
	public interface PlayerCompleteListener {

		public void onComplete();
	}

	public interface PlayerPreparedListener {
		public void onPrepared();
	}

	/** 播放前 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {

		if (preparedListener != null) {
			preparedListener.onPrepared();
		}

		imgBlack.setVisibility(View.GONE);
		if (isVideoPause) {
			Log.i("isVideoPause", "true");
			isVideoPause = false;
		} else {
			Log.i("isVideoPause", "false");
			mediaPlayer.start();

			// Only tracked clips start the polling timer, and only when playback actually begins.
			if (videoInfoObj != null && videoInfoObj.isNeedToTrack) {
				detectStopTime();
			}
		}
	}

	/** 播放中 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		Log.i("onBufferingUpdate", "" + bufferingProgress + "");

	}

	/** 播放发生异常 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		return false;
	}

	/** 释放资源 */
	public void release() {
		if (videoTimer != null) {
			videoTimer.cancel();
		}
		handler.removeMessages(DETECTVIDEOPLAY);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (bitmapFirst != null) {
			bitmapFirst.recycle();
		}
	}

	/**
	 * Only records mIsPuase when the player was really playing, so resume() does nothing after a
	 * pause of an idle player.
	 */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mIsPuase = true;
		}
	}

	/**
	 * Shows the black cover and freezes the tracking timer. A stopped player needs a new play
	 * call, which resets and prepares it, before it can run again.
	 */
	public void stop() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			imgBlack.setVisibility(View.VISIBLE);
			puaseVideoTimer();
		}

	}

	/**
	 * Sets only flags and does not restart the player.
	 */
	public void resume() {
		if (mIsPuase) {
			mIsPuase = false;
			playRightNow = true;
		}
	}

	/**
	 * Pauses the player and the tracking timer together so the position check stays frozen while
	 * playback is paused.
	 */
	public void simplePuase() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			puaseVideoTimer();
		}
	}

	public void simpleResume() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			resumeVideoTimer();
		}
	}

	private boolean mIsPuase = false;

	/**
	 * Resets curPosition so the tracking threshold counts from the start of this run.
	 */
	public void start() {
		curPosition = 0;
		mediaPlayer.start();

	}

	public void hideVideo() {
		if (imgBlack != null) {
			imgBlack.setVisibility(View.VISIBLE);
		}
	}

	public void showVideo() {
		if (imgBlack != null) {
			imgBlack.setVisibility(View.GONE);
		}
	}

	public void showCurInfo()
	{
		Log.d("Common-game"," getDuration "+mediaPlayer.getDuration()+" currentPosition "+mediaPlayer.getCurrentPosition());
	}
	
	/**
	 * Polls for the clip's end instead of waiting for onCompletion.
	 */
	public void detectStopTime() {

		videoTimer = new VideoTimer(604800000, 25);

		videoTimer.start();

	}

	VideoTimer videoTimer;
	boolean isComplete;
	/**
	 * Keeps reading the player's position and firing completion on this handler's thread rather
	 * than on the timer's.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case DETECTVIDEOPLAY:
				curPosition = mediaPlayer.getCurrentPosition();

				break;

			// The listener fires, and the timer is cancelled, only when a listener is set.
			// Otherwise later ticks keep sending VIDEOEND.
			case VIDEOEND:
				if (completeListener != null) {
					completeListener.onComplete();
					curPosition = 0;
					completeListener = null;
					if (videoTimer != null) {
						videoTimer.cancel();
						
					}
					videoTimer=null;
				}
				break;
			}
		}

	};

	public void puaseVideoTimer() {

		if (videoTimer != null) {
			videoTimer.pause();
		}

	}

	public void resumeVideoTimer() {

		if (videoTimer != null) {
			videoTimer.resume();
		}
	}

	public class VideoTimer extends AdvancedCountdownTimer {
		
		public VideoTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {

				// Example: at 1200 ms the tick asks for a fresh position, and once a read gives
				// 1800 or more the next tick sends VIDEOEND.
				if (curPosition < 1800)
					handler.sendEmptyMessage(DETECTVIDEOPLAY);
				else {
					showCurInfo();
					handler.sendEmptyMessage(VIDEOEND);

				}

		}

	}

}
