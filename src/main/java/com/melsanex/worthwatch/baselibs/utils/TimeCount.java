/*
 * CountDownTimer that forwards ticks and the finish to a TimeCountInterface, which must not be
 * null.
 */
package com.melsanex.worthwatch.baselibs.utils;

import android.os.CountDownTimer;

/**
 * Description: 倒计时，每个间隔回调 onBackTick（剩下不到一个间隔时不再回调），结束时回调 onTimeOut
 */
public class TimeCount extends CountDownTimer {
    private final long mInterval;
    private TimeCountInterface mInterface;

    public TimeCount(long millisInFuture, long countDownInterval, TimeCountInterface timeCountInterface) {
        super(millisInFuture, countDownInterval);
        mInterval = countDownInterval;
        mInterface = timeCountInterface;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With a 1000 ms interval, for example, a tick reporting 800 ms left is dropped, while one
        // reporting exactly 1000 ms passes.
        if (millisUntilFinished >= mInterval) {
            mInterface.onBackTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        mInterface.onTimeOut();
    }

    public interface TimeCountInterface {
        void onTimeOut();

        void onBackTick(long millisUntilFinished);
    }
}
