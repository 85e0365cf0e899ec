/*
 * Paged list of this device's records, fetched from getListUrl plus the device UUID and page
 * number, and shown with MyCreateVideoAdapter. The title, URL and request id come from three
 * overridable methods, so a subclass reuses the paging, refresh and click handling by overriding
 * only those. doInitBaseHttp loads page 1, each pull moves mPage and calls doHttp, and responses
 * carrying this screen's id update the adapter.
 */
package com.melsanex.worthwatch.ui.personal;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneno.okhttputils.OkHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.adapters.MyCreateVideoAdapter;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.player.ScreenPlayerListActivity;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 浏览记录：本机看过的视频，按页加载；点一行进入播放列表
 */
public class BrowseRecordActivity extends MyActivity implements AdapterInterface {

    private PullToRefreshRecyclerView pullRefreshRecycler;
    private MyCreateVideoAdapter mAdapter;
    /**
     * Page last requested; it is stepped back after an empty or failed later page.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        pullRefreshRecycler = findViewById(R.id.pull_refresh_recycler);
    }

    /**
     * Overridden as a set with getListUrl and getListId by MyCreateVideoActivty.
     */
    protected String getTitleText() {
        return "浏览记录";
    }

    protected String getListUrl() {
        return CommonUrl.Url_BrowseRecord;
    }

    /**
     * Used as both tag and id, so responses are matched and pending requests cancelled per list
     * type.
     */
    protected int getListId() {
        return CommonUrl.NET_BROWSE_RECORD_ID;
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setBarTitleTx(getTitleText());
        initRefreshView(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
        mAdapter = new MyCreateVideoAdapter(mContext, getmWidth(), this);
        pullRefreshRecycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        pullRefreshRecycler.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        doHttp();
    }

    private void doHttp() {
        OkHttpUtils.get()
                .url(getListUrl() + PhoneInformationUtil.getUUID() + "/" + mPage)
                .headers(MyApplication.getMyApplication().getHeaderSeting())
                .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                .tag(getListId())
                .id(getListId())
                .build()
                .execute(new MyStringCallback(mContext, "加载中...", this, false));
    }

    @Override
    public void onStringResponse(String data, Response response, int id) {
        super.onStringResponse(data, response, id);
        if (id == getListId()) {
            HomePageListModel model = mGson.fromJson(data, HomePageListModel.class);
            // Page 1 clears the list before the body is checked, so a refresh that returns nothing
            // leaves the list empty.
            if (mPage == 1) mAdapter.clearData();
            if (model.getBody() != null && model.getBody().size() > 0) {
                mAdapter.addData(model.getBody());
            } else if (mPage > 1) {
                // A later page with no items is undone and reported: from page 3, mPage drops back
                // to 2 and a toast says there is no more.
                mPage--;
                showToast("没有更多");
            }
            onLoad(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
        }
    }

    @Override
    public void onError(Call call, Exception e, int code, int id) {
        super.onError(call, e, code, id);
        // A failed pull-up steps the page back; a failed refresh keeps page 1.
        if (mPage > 1) mPage--;
        onLoad(PullToRefreshBase.Mode.BOTH, pullRefreshRecycler);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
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
        startActivity(ScreenPlayerListActivity.buildIntent(mContext, mAdapter.getItemData(position)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by this screen's id, which a subclass may change through getListId.
        OkHttpUtils.getInstance().cancelTag(getListId());
    }
}
