/*
 * Home screen that pages through the video list from CommonUrl.Url_HomePage and shows it in a
 * pull-to-refresh list. initWidget builds the bar and adapter, doInitBaseHttp requests page 1, and
 * each pull changes mPage before doHttp sends the request. onStringResponse and onError match on
 * the request id, update the adapter and end the refresh. The screen registers itself with
 * MyApplication as the main activity and cancels its tagged requests when destroyed.
 */
package com.melsanex.worthwatch.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneno.okhttputils.OkHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.adapters.HomePageAdapter;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.personal.PersonalActivity;
import com.melsanex.worthwatch.ui.player.ScreenPlayerListActivity;
import com.melsanex.worthwatch.utils.CommonUrl;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页：视频宫格，下拉刷新第一页，上拉加载下一页；点视频进入播放列表，右上角"我的"进入个人页
 */
public class MainActivity extends MyActivity implements AdapterInterface {

    private PullToRefreshRecyclerView pullRefreshRecycler;
    private HomePageAdapter mAdapter;
    /**
     * Page last requested, starting at 1. It is lowered again when a later page comes back empty
     * or fails, so the next pull-up asks for that page again.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pullRefreshRecycler = findViewById(R.id.pull_refresh_recycler);
        // Cleared in onDestroy only if no newer instance has replaced it.
        MyApplication.getMyApplication().setMainActivity(this);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        // Swipe-back is turned off for the home screen.
        setSwipeBackEnable(false);
        setBarTitleTx(getString(R.string.app_name));
        setBarRightTx("我的");
        getBarRightRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PersonalActivity.class));
            }
        });
        // BOTH turns on both pull-down refresh and pull-up loading.
        initRefreshView(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
        mAdapter = new HomePageAdapter(mContext, getmWidth(), this);
        pullRefreshRecycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        pullRefreshRecycler.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        doHttp();
    }

    private void doHttp() {
        // The page number is appended to the base URL, so page 3 requests Url_HomePage + "3". Tag
        // and id share one value, so onDestroy can cancel by tag and responses can be matched by
        // id.
        OkHttpUtils.get()
                .url(CommonUrl.Url_HomePage + mPage)
                .headers(MyApplication.getMyApplication().getHeaderSeting())
                .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                .tag(CommonUrl.NET_HOME_PAGE_ID)
                .id(CommonUrl.NET_HOME_PAGE_ID)
                .build()
                .execute(new MyStringCallback(mContext, "加载中...", this, false));
    }

    @Override
    public void onStringResponse(String data, Response response, int id) {
        super.onStringResponse(data, response, id);
        // Responses with other ids are ignored here.
        if (id == CommonUrl.NET_HOME_PAGE_ID) {
            HomePageListModel model = mGson.fromJson(data, HomePageListModel.class);
            if (model.getBody() != null && model.getBody().size() > 0) {
                // The list is cleared only once page 1 has data, so a refresh that returns nothing
                // keeps the old list.
                if (mPage == 1) mAdapter.clearData();
                mAdapter.addData(model.getBody());
            } else if (mPage > 1) {
                // 没有下一页：保持列表不变，下次上拉还请求这一页
                mPage--;
            }
            // Ends the refresh indicator whether or not data came back.
            onLoad(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
        }
    }

    @Override
    public void onError(Call call, Exception e, int code, int id) {
        super.onError(call, e, code, id);
        // Undoes the page step of a failed pull-up: at page 3 a failure drops mPage to 2, so the
        // next pull-up asks for 3 again. Page 1 stays 1.
        if (mPage > 1) mPage--;
        onLoad(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Refresh restarts from page 1; the old items are replaced only when that page arrives
        // with data.
        mPage = 1;
        doHttp();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPage++;
        doHttp();
    }

    @Override
    public void onAdapterItemClick(View view, int position) {
        // The clicked item's data is handed to the player list screen.
        startActivity(ScreenPlayerListActivity.buildIntent(mContext, mAdapter.getItemData(position)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MyApplication.getMyApplication().getMainActivity() == this) {
            MyApplication.getMyApplication().setMainActivity(null);
        }
        // Drops pending home-list requests, found by the tag set in doHttp.
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_HOME_PAGE_ID);
    }
}
