/*
 * Stand-in for the dyhdyh support library (not served): a count-down on the main looper that can be
 * started again after reset().
 */
package com.dyhdyh.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountDownTimerSupport {
    private final long mMillisInFuture;
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener mListener;
    private long mStopAt;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                if (mListener != null) {
                    mListener.onTick(left);
                }
                mHandler.postDelayed(this, Math.min(mInterval, left));
            }
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStopAt = SystemClock.elapsedRealtime() + mMillisInFuture;
        mTick.run();
    }

    /**
     * Stops the count-down without calling onFinish.
     */
    public void reset() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
    }
}
