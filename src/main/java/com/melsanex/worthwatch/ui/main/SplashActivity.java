/*
 * Shows a full-screen splash screen with a skip label that counts down, then opens MainActivity
 * and finishes itself. It leaves either when the countdown times out or when the label is tapped.
 * A countdown of 5000 ms with 1000 ms ticks starts while the widgets are set up, and each tick
 * rewrites the label with the whole seconds left. Separately, a user-record model held by
 * MyApplication is posted as JSON with the session cookie. Leaving the splash never waits for that
 * request: only the timer and the tap call toMainActivity.
 */
package com.melsanex.worthwatch.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.LogUtils;
import com.melsanex.worthwatch.baselibs.utils.TimeCount;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.alneno.okhttputils.OkHttpUtils;

public class SplashActivity extends MyActivity implements TimeCount.TimeCountInterface {

    @Bind(R.id.splash_iv_one)
    ImageView splashIvOne;
    @Bind(R.id.splash_iv_two)
    ImageView splashIvTwo;
    @Bind(R.id.jump_tx)
    TextView jumpTx;

    private String mUUID;
    private TimeCount timeCount;
    /**
     * Total countdown length in milliseconds; TimeCount receives it together with defalTime as the
     * tick interval.
     */
    private int unLoginTime = 5000;
    private int defalTime = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setSwipeBackEnable(false);
        hideTitleBar();
        jumpTx.setVisibility(View.VISIBLE);
        // Passing this activity makes TimeCount report each tick through onBackTick and the end of
        // the countdown through onTimeOut.
        timeCount = new TimeCount(unLoginTime, defalTime, this);
        timeCount.start();
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        LogUtils.e("UUID:" + PhoneInformationUtil.getUUID());
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        LogUtils.e(">>>>:" + mGson.toJson(MyApplication.mAddUserRecordModel));
        // The body is the same JSON string that was just logged, sent with the JSON media type and
        // the application's cookie.
        OkHttpUtils.postString().
                url(CommonUrl.Url_Add_UserRecord).
                tag(CommonUrl.NET_ADD_USER_RECORD_ID).
                content(mGson.toJson(MyApplication.mAddUserRecordModel)).
                mediaType(CommonUrl.JSON).
                id(CommonUrl.NET_ADD_USER_RECORD_ID).
                addHeader("cookie", MyApplication.getMyApplication().getCookie()).
                build().
                execute(new MyStringCallback(mContext, "", this, false));
    }


    @OnClick(R.id.jump_tx)
    public void onClick() {
        // Cancelling first keeps the running countdown from reaching onTimeOut and opening
        // MainActivity a second time.
        timeCount.cancel();
        toMainActivity();
    }

    @Override
    public void onTimeOut() {
        toMainActivity();
    }

    private void toMainActivity() {
        // The slide transition is applied right after the new activity is started.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Finishing removes the splash, so pressing back in MainActivity does not return here.
        finish();
    }

    @Override
    public void onBackTick(long millisUntilFinished) {
        // Integer division truncates the value: with 3600 ms remaining, the label shows 3 s.
        jumpTx.setText("跳过 " + millisUntilFinished / 1000 + " s");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by back must not open MainActivity when the countdown would have ended.
        timeCount.cancel();
    }
}
