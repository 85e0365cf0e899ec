/*
 * Countdown for a verification-code label. Every tick disables the label and the given inputs and
 * shows the remaining whole seconds, and onFinish enables them again and resets the text.
 */
package com.melsanex.worthwatch.baselibs.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;

/**
 * Description: 获取验证码的倒计时：倒计时中标签显示剩余秒数且不能点，给出的输入框也不能改；结束后可以重新获取
 */
public class SendCodeTimer extends CountDownTimer {
    private final TextView codeTv;
    private final MyCleanEditText[] lockedInputs;

    public SendCodeTimer(TextView codeTv, long millisInFuture, long countDownInterval, MyCleanEditText... lockedInputs) {
        super(millisInFuture, countDownInterval);
        this.codeTv = codeTv;
        this.lockedInputs = lockedInputs;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setLocked(true);
        // Integer division truncates, so 59999 ms left shows as "59s".
        codeTv.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        setLocked(false);
        codeTv.setText("重新获取验证码");
    }

    private void setLocked(boolean locked) {
        // Both flags are cleared, so the label neither takes clicks nor looks active.
        codeTv.setClickable(!locked);
        codeTv.setEnabled(!locked);
        for (MyCleanEditText input : lockedInputs) {
            input.setEnabled(!locked);
        }
    }
}
