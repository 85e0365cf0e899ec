/*
 * Base screen that wraps each subclass layout in a shared title bar and a swipe-back container,
 * recolors for day or night mode, and offers toast and pull-to-refresh helpers. setContentView
 * builds the wrapper and binds the bar views, so a subclass must call it in onCreate before
 * onPostCreate runs the setup hooks. changDisplayModel and the swipe-back methods depend on those
 * fields. The activity stays registered with the default EventBus from onCreate to onDestroy, and
 * a ChangModelEvent recolors it. Responses reach onStringResponse and onError, which here only
 * log.
 */
package com.melsanex.worthwatch.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.utils.LogUtils;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.event.ChangModelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.Response;
import third.me.imid.swipebacklayout.lib.SwipeBackLayout;
import third.me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;

/**
 * Description: 所有页面的基类：自带标题栏和滑动返回；子类在 onCreate 里设好布局、绑定控件后，
 * 依次调用 initIntentAndMemData、initWidget、doInitBaseHttp 各一次（其间按日间/夜间模式着色）；
 * 模式变化时重新着色
 */
public class MyActivity extends Activity implements SwipeBackActivityBase, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Set to this activity in onCreate; subclasses hand it to adapters, requests and toasts.
     */
    public Context mContext;
    public Activity mAty;
    /**
     * One Gson per activity, used by subclasses to parse response bodies.
     */
    public Gson mGson;
    /**
     * 当前模式下的文字颜色
     */
    public int colorTX;

    /**
     * Swipe-back container that becomes the real content view; it stays null until setContentView
     * runs.
     */
    private SwipeBackLayout mSwipeBackLayout;
    private RelativeLayout rootBarRl;
    private TextView barTitleTx;
    private RelativeLayout barRightRl;
    private TextView barRightTx;
    /**
     * Holds the subclass layout and carries the background color of the current mode.
     */
    private LinearLayout rootContentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAty = this;
        mGson = new Gson();
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent because it is added to the SwipeBackLayout below, not to the
        // window.
        View base = getLayoutInflater().inflate(R.layout.activity_base, null);
        rootBarRl = base.findViewById(R.id.base_bar_rl);
        barTitleTx = base.findViewById(R.id.base_bar_title_tx);
        barRightRl = base.findViewById(R.id.base_bar_right_rl);
        barRightTx = base.findViewById(R.id.base_bar_right_tx);
        rootContentLl = base.findViewById(R.id.base_content_ll);
        base.findViewById(R.id.base_bar_back_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The subclass layout goes into the content area under the title bar and is attached at
        // once.
        getLayoutInflater().inflate(layoutResID, rootContentLl, true);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addView(base);
        // Only the wrapper is given to the framework; subclass findViewById calls still find their
        // views inside it.
        super.setContentView(mSwipeBackLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Intent data is read first so the coloring and widget setup after it can use it. The
        // first request goes last, once widgets such as adapters exist.
        initIntentAndMemData();
        changDisplayModel();
        initWidget();
        doInitBaseHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed activity and keep
        // delivering mode events to it.
        EventBus.getDefault().unregister(this);
    }

    public void initIntentAndMemData() {
    }

    public void initWidget(View... views) {
    }

    public void doInitBaseHttp() {
    }

    /**
     * Subclasses call super first, so every response is logged with its request id before they
     * handle it.
     */
    public void onStringResponse(String response, Response rawResponse, int id) {
        LogUtils.e("id " + id + ": " + response);
    }

    public void onError(Call call, Exception e, int code, int id) {
        LogUtils.e("id " + id + " failed, code " + code + ": " + e);
    }

    public RelativeLayout getRootBarRl() {
        return rootBarRl;
    }

    public LinearLayout getRootContentLl() {
        return rootContentLl;
    }

    public void setBarTitleTx(String title) {
        barTitleTx.setText(title);
    }

    public void setBarRightTx(String text) {
        barRightTx.setText(text);
        barRightRl.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getBarRightRl() {
        return barRightRl;
    }

    public void hideTitleBar() {
        rootBarRl.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        rootBarRl.setVisibility(View.VISIBLE);
    }

    /**
     * Screen width in pixels, which list screens pass to their adapters.
     */
    public int getmWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void showToast(String text) {
        // 0 selects the short duration.
        showToast(text, 0);
    }

    /**
     * @param duration 1 时长显示，其他短显示
     */
    public void showToast(String text, int duration) {
        Toast.makeText(mContext, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ------------------------------ 下拉刷新、上拉加载 ------------------------------

    public void initRefreshView(PullToRefreshBase.Mode mode, PullToRefreshRecyclerView view) {
        view.setMode(mode);
        // This activity becomes the listener, so subclass overrides of onPullDownToRefresh and
        // onPullUpToRefresh receive the gestures.
        view.setOnRefreshListener(this);
    }

    /**
     * 一次加载结束
     */
    public void onLoad(PullToRefreshBase.Mode mode, PullToRefreshRecyclerView view) {
        view.onRefreshComplete();
        // Reapplies the given pull mode after the refresh indicator is dismissed.
        view.setMode(mode);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    // ------------------------------ 日间/夜间模式 ------------------------------

    /**
     * @return true 为夜间模式
     */
    public boolean getModel() {
        return PreferenceUtils.getBoolPreference(mContext, "model_tag");
    }

    /**
     * Runs once from onPostCreate before initWidget, and again on every mode event. It touches
     * rootContentLl, so setContentView must already have run.
     */
    public void changDisplayModel() {
        boolean night = getModel();
        // colorTX is updated before childChangDisplayModel so subclasses read the color of the new
        // mode.
        colorTX = getResources().getColor(night ? R.color.color_night_tx : R.color.color_day_tx);
        rootContentLl.setBackgroundColor(getResources().getColor(night ? R.color.color_night_bg : R.color.color_day_bg));
        childChangDisplayModel();
    }

    /**
     * 子类在这里给自己的控件着色
     */
    public void childChangDisplayModel() {
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangModelEvent(ChangModelEvent event) {
        changDisplayModel();
    }

    // ------------------------------ 滑动返回 ------------------------------

    @Override
    public void scrollToFinishActivity() {
        // These delegate to the layout built in setContentView and need it to have run first.
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
