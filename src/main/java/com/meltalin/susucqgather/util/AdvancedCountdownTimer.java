/*
 * A countdown driven by one repeating Handler message on the main looper. Each message either
 * finishes, or ticks, lowers the remaining time by one interval and schedules the next. pause and
 * cancel only drop the pending message and keep the remaining time, so resume continues from it at
 * once, while start resets it to the total.
 */
package com.meltalin.susucqgather.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 可以暂停的倒计时,用法同android.os.CountDownTimer。回调在主线程中执行
 */
public abstract class AdvancedCountdownTimer {
	private static final int MSG_RUN = 1;
	private final long mCountdownInterval;
	private final long mTotalTime;
	private long mRemainTime;

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		mTotalTime = millisInFuture;
		mRemainTime = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public final void start() {
		mRemainTime = mTotalTime;
		mHandler.removeMessages(MSG_RUN);
		mHandler.sendEmptyMessage(MSG_RUN);
	}

	public final void cancel() {
		mHandler.removeMessages(MSG_RUN);
	}

	public final void pause() {
		mHandler.removeMessages(MSG_RUN);
	}

	public final void resume() {
		mHandler.removeMessages(MSG_RUN);
		mHandler.sendEmptyMessage(MSG_RUN);
	}

	/**
	 * @param percent 已经过去的时间的百分比
	 */
	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (mRemainTime <= 0) {
				onFinish();
				return;
			}
			// Example: a total of 3000 with an interval of 1000 ticks at 3000 (0%), 2000 (33%) and
			// 1000 (66%), then finishes. A total of 0 or less finishes first, so the division
			// never sees zero.
			onTick(mRemainTime, (int) ((mTotalTime - mRemainTime) * 100 / mTotalTime));
			mRemainTime -= mCountdownInterval;
			sendEmptyMessageDelayed(MSG_RUN, mCountdownInterval);
		}
	};
}
