/*
 * Stand-in for the dyhdyh support library (not served): count-down ticks and end.
 */
package com.dyhdyh.support.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
