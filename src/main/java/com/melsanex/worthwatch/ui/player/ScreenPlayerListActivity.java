/*
 * Shows a vertical list of videos related to one chosen video, which arrives in the launching
 * intent, and plays them one at a time in a single shared player that is moved from row to row.
 * The first page is fetched at startup and each pull from the end fetches the next page; responses
 * are appended to the adapter. As rows attach, their control views are registered in viewList by
 * adapter position, and performClick on an entry is used to start that row. Stopping a scroll
 * snaps to the nearest row and starts it, and a finished video advances to the next row. The
 * fields postion and lastPostion track the current and previous row, and orientation changes move
 * the player between its row and a full-screen container.
 */
package com.melsanex.worthwatch.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.adapters.ScreenPlayerListAdapter;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.LogUtils;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.player.library.MyPlayer;
import com.player.library.MyPlayerManage;
import com.alneno.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ScreenPlayerListActivity extends MyActivity implements AdapterInterface,ScreenPlayerListAdapter.onPlayClick{
    @Bind(R.id.pull_refresh_recycler)
    PullToRefreshRecyclerView pullRefreshRecycler;
    /**
     * Extra name shared by buildIntent, which stores the chosen video, and initIntentAndMemData,
     * which reads it back.
     */
    private static String key = "tempBean";
    private ScreenPlayerListAdapter mAdapter;
    private HomePageListModel.BodyBean chosenVideo;
    private HomePageListModel mHomePageListModel;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.screen_player_full_screen_rl)
    RelativeLayout screenPlayerFullScreenRl;

    /**
     * Control views of attached rows, indexed by adapter position; clicking an entry is how the
     * scroll and load logic starts a row.
     */
    private List<View> viewList;
    private int mPage = 1;
    private MyPlayer player;
    /**
     * Adapter position of the row most recently asked to play; -1 means none. Attach, detach,
     * completion and rotation all compare against it.
     */
    private int postion = -1;
    /**
     * Position that onPlayclick handled last; used to ignore a repeat click on the row already
     * playing and to spot a switch away from a paused row.
     */
    private int lastPostion = -1;
    /**
     * Set only when onPause paused a playing video, so onResume restarts only what was paused
     * there.
     */
    private boolean pausedOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenplayerlist);
        ButterKnife.bind(this);
    }

    /**
     * The chosen video travels as a Serializable extra under key and is read back in
     * initIntentAndMemData.
     */
    public static Intent buildIntent(Context context, HomePageListModel.BodyBean chosenVideo) {
        Intent intent = new Intent(context, ScreenPlayerListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, chosenVideo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes onPause: playback starts again only if onPause paused it.
        if (player != null) {
            player.onResume();
            if (pausedOnPause) player.doPauseResume();
            pausedOnPause = false;
        }
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
        viewList = new ArrayList<>();
        chosenVideo = (HomePageListModel.BodyBean) getIntent().getSerializableExtra(key);
    }

    @Override
    public void initWidget(View... v) {
        super.initWidget(v);
        getRootBarRl().setBackgroundColor(getResources().getColor(R.color.color_black));
        getRootContentLl().setBackgroundColor(getResources().getColor(R.color.color_black));
        setBarTitleTx("发现更多");
        // The player is created before the list, because initListView registers a completion
        // callback on it.
        initPlayer();
        initListView();
    }

    private void initPlayer() {
        // One player instance, reused for every row; rows never get their own.
        player = MyPlayerManage.getSuperManage().initialize(this);
        player.setShowTopControl(false).setSupportGesture(false);
    }

    private void initListView() {
        initRefreshView(PullToRefreshBase.Mode.PULL_FROM_END, pullRefreshRecycler);
        mAdapter = new ScreenPlayerListAdapter(mContext, chosenVideo, getmWidth(), this, this);
        mRecyclerView = pullRefreshRecycler.getRefreshableView();
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // When a video finishes, the player is taken out of its row, the row's control is shown
        // again, full screen is left if it is showing, and the list scrolls to the next row.
        // Example: postion 3 in a list of 5 scrolls to row 4; postion 4 is the last row, so
        // nothing moves.
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                ViewGroup last = (ViewGroup) player.getParent();
                if (last != null && last.getChildCount() > 0) {
                    last.removeAllViews();
                    // 控制按钮
                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                    }
                 if (screenPlayerFullScreenRl.getVisibility() == View.VISIBLE){
                     player.toggleFullScreen();
                 }

                }
                if (postion +1 < mAdapter.getListData().size()) {
                    smoothMoveToPosition(postion + 1, 100);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the list snaps so that one row sits at the top, and that row is
                // clicked. Example with 600 px rows: offset 1200 with first row 2 gives 0, so row
                // 2 is clicked; offset 1500 leaves 300, not over half, so it scrolls back to row
                // 2; offset 1550 leaves 350, so it scrolls to row 3. Once that scroll settles, the
                // offset is exact and the row is clicked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // 滑动停止
                     Fresco.getImagePipeline().resume();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int totalHeight = getScollYDistance();
                    // The height of the first child stands for every row, so all rows must be the
                    // same height for this arithmetic.
                    int itemHeight = linearLayoutManager.getChildAt(0).getHeight();
                    // When the last row is visible and the list cannot scroll a whole row further,
                    // the row before it is clicked. Example: 5 rows of 600 px at offset 2000 gives
                    // 3000 − 2000 = 1000, and 1000 % 600 = 400, so row 3 plays.
                    if (lastItemPosition == mAdapter.getListData().size() - 1 && (mAdapter.getListData().size() * itemHeight - totalHeight) % itemHeight != 0) {
                        viewList.get(lastItemPosition - 1).performClick();
                    } else if (getScollYDistance() - itemHeight * firstItemPosition == 0) {
                        viewList.get(firstItemPosition).performClick();
                    } else if (getScollYDistance() - itemHeight * firstItemPosition > itemHeight / 2) {
                        smoothMoveToPosition(firstItemPosition+1, 100);
                    } else {
                        smoothMoveToPosition(firstItemPosition, 100);
                    }
                } else {
                    // 开始滚动
                    Fresco.getImagePipeline().pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int index = mRecyclerView.getChildAdapterPosition(view);
                View controlview = view.findViewById(R.id.adapter_player_control);
                if (controlview != null) {
                    view.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                    // A row that comes back into view while it owns a paused player
                    // gets the player re-attached. The row's control stays hidden, and the row's
                    // index is not re-registered.
                    if (index == postion) {
                        FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
                        frameLayout.removeAllViews();
                        if (player != null && (player.isPlaying() || player.getVideoStatus() == MyPlayer.STATUS_PAUSE)) {
                            view.findViewById(R.id.adapter_player_control).setVisibility(View.GONE);
                        }
                        if (player.getVideoStatus() == MyPlayer.STATUS_PAUSE) {
                            if (player.getParent() != null)
                                ((ViewGroup) player.getParent()).removeAllViews();
                            frameLayout.addView(player);
                            return;
                        }
                    }
                    // The entry at this position is replaced. add(index) needs index to be no
                    // larger than the list size, so entries fill in adapter order.
                    if (viewList.size() >= index + 1) {
                        viewList.remove(index);
                    }
                    viewList.add(index, controlview);
                    // Row 0 attaching resets both positions and clicks it, so the first row starts
                    // playing automatically, including after a refresh.
                    if (index == 0) {
                        postion = -1;
                        lastPostion = -1;
                        controlview.performClick();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The current row scrolling off screen stops and releases the player and shows its
                // control again.
                int index = mRecyclerView.getChildAdapterPosition(view);
                if (index == postion) {
                    if (player != null) {
                        player.stop();
                        player.release();
                        player.showView(R.id.adapter_player_control);
                    }
                }
            }
        });
    }


    /**
     * Estimates the vertical scroll offset from the first visible row, assuming equal row heights.
     * Example: first visible row 2, height 600, top −150 gives 2 × 600 + 150 = 1350.
     */
    public int getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * After the delay, a row above or at the top, or below the screen, is brought in with
     * smoothScrollToPosition. A row already visible is scrolled by its own top, so it lines up
     * with the top of the list. Example: first visible 2, target 3, child 1 with top 450 scrolls
     * by 450.
     */
    private void smoothMoveToPosition(final int position, long delay) {
        // The Handler binds to the calling thread's looper, here the main thread, so the scroll
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                if (position <= firstItem) {
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (position <= lastItem) {
                    int top = mRecyclerView.getChildAt(position - firstItem).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                } else {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        }, delay);
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
        // The first page loads without a loading dialog.
        doHttp(false);
    }

    /**
     * Posts a JSON body holding the device UUID as token to the detail URL with the video id
     * appended. onStringResponse does nothing with the reply.
     */
    private void upRecord(long Video_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", PhoneInformationUtil.getUUID());
        OkHttpUtils.postString().url(CommonUrl.Url_VideoDetail + Video_id).
                content(mGson.toJson(params)).headers(MyApplication.getMyApplication().getHeaderSeting()).mediaType(CommonUrl.JSON).
                addHeader("cookie", MyApplication.getMyApplication().getCookie())
                .tag(CommonUrl.NET_VIDEO_DETAIL_ID)
                .id(CommonUrl.NET_VIDEO_DETAIL_ID)
                .build()
                .execute(new MyStringCallback(mContext, "", this, false));
    }

    /**
     * The URL is the related-video base + chosen video id + "/" + mPage. The tag lets onDestroy
     * cancel the request.
     */
    private void doHttp(boolean showLoading) {

        OkHttpUtils.get()
                .url(CommonUrl.Url_Relevant_Video + chosenVideo.getVideo_id() + "/" + mPage)
                .headers(MyApplication.getMyApplication().getHeaderSeting())
                .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                .tag(CommonUrl.NET_RELEVANT_VIDEO_ID)
                .id(CommonUrl.NET_RELEVANT_VIDEO_ID)
                .build()
                .execute(new MyStringCallback(mContext, "加载中...", this, showLoading));


    }

    @Override
    public void onStringResponse(String data, Response response, int id) {
        super.onStringResponse(data, response, id);
        if (id == CommonUrl.NET_RELEVANT_VIDEO_ID) {
            mHomePageListModel = mGson.fromJson(data, HomePageListModel.class);
            // A null or empty body means there are no more items; the refresh view is reset in
            // both branches.
            if (mHomePageListModel.getBody() != null && mHomePageListModel.getBody().size() != 0) {
                onLoad(PullToRefreshBase.Mode.PULL_FROM_END, pullRefreshRecycler);
                mAdapter.addData(mHomePageListModel.getBody());
                // Only on page 1 and only once some control is registered, the first row is
                // clicked after 200 ms. onPlayclick ignores the click if row 0 is already playing.
                if (mPage == 1 && viewList != null && viewList.size() > 0)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewList.get(0).performClick();
                        }
                    }, 200);
            } else {
                // The toast appears only when items are already listed, so an empty first page
                // shows nothing.
                if (mAdapter != null && mAdapter.getItemCount() > 0)
                    showToast("没有更多");
                onLoad(PullToRefreshBase.Mode.PULL_FROM_END, pullRefreshRecycler);
            }
        } else if (id == CommonUrl.NET_VIDEO_DETAIL_ID) {

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloading from page 1 empties the adapter first, so the new first page is not appended
        // to the old rows.
        mPage = 1;
        mAdapter.clearData();
        doHttp(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the request; onError rolls it back on failure.
        mPage++;
        doHttp(false);
    }

    @Override
    public void onError(Call call, Exception e, int code, int id) {
        super.onError(call, e, code, id);
        // A failed page request rolls mPage back so the same page is requested on the next pull.
        // Page 1 is never decremented, and a failed view record leaves mPage alone.
        if (id == CommonUrl.NET_RELEVANT_VIDEO_ID && mPage > 1)
            mPage--;
        onLoad(PullToRefreshBase.Mode.PULL_FROM_END, pullRefreshRecycler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, and the flag records that for onResume.
        if (player != null && player.isPlaying()) {
            player.doPauseResume();
            player.onPause();
            pausedOnPause = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.onDestroy();
        // Pending requests are cancelled by tag so that their callbacks do not arrive after the
        // activity is gone.
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_RELEVANT_VIDEO_ID);
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_VIDEO_DETAIL_ID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e("player:"+player);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Back in portrait, the full-screen container is emptied and hidden. If the current
            // row is on screen, the player returns to that row's video frame. With postion −1 the
            // range check fails, so nothing is re-attached.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LogUtils.e("portrait");
                // 竖屏
                player.hideAll();
                showTitleBar();
                screenPlayerFullScreenRl.setVisibility(View.GONE);
                screenPlayerFullScreenRl.removeAllViews();
                pullRefreshRecycler.setVisibility(View.VISIBLE);
                if (postion <= linearLayoutManager.findLastVisibleItemPosition() && postion >= linearLayoutManager.findFirstVisibleItemPosition()) {
                    FrameLayout frameLayout = mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.adapter_super_video);
                    frameLayout.removeAllViews();
                    ViewGroup last = (ViewGroup) player.getParent();
                    if (last != null)
                        last.removeAllViews();
                    frameLayout.addView(player);
                }
                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                screenPlayerFullScreenRl.setSystemUiVisibility(mShowFlags);
            } else {
                LogUtils.e("not portrait");
                // 横屏
                hideTitleBar();
                ViewGroup viewGroup = (ViewGroup) player.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    screenPlayerFullScreenRl.addView(player);
                    screenPlayerFullScreenRl.setVisibility(View.VISIBLE);
                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    screenPlayerFullScreenRl.setSystemUiVisibility(mHideFlags);
                }
            }
        } else {
            screenPlayerFullScreenRl.setVisibility(View.GONE);
            showTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player is
        // absent or does not consume it.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdapterItemClick(View view, int position) {
        // Only the search text on a row is handled; it opens that item in a web view.
        switch (view.getId()) {
            case R.id.item_playerlist_search_tx:
                startActivity(VideoWebViewActivity.buildIntent(mContext,mAdapter.getItemData(position)));
                break;

        }
    }

    /**
     * Moves the shared player into the clicked row and starts that row's video. A click on the row
     * already playing is ignored. Switching away from a paused row stops the paused video first.
     */
    @Override
    public void onPlayclick(int position) {
        if (player.isPlaying() && lastPostion == position) return;
        postion = position;
        // paused on another item
        if (player.getVideoStatus() == MyPlayer.STATUS_PAUSE && position != lastPostion) {
            player.stopPlayVideo();
            player.release();
        }
        if (lastPostion != -1) {
            player.showView(R.id.adapter_player_control);
        }
        if (player != null) player.release();
        // Playback starts only if the row has a view holder. Otherwise postion and lastPostion
        // still change, but nothing plays.
        if (mRecyclerView.findViewHolderForAdapterPosition(position) != null) {
            View view = mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
            RelativeLayout relativeLayout = view.findViewById(R.id.adapter_player_control);
            FrameLayout frameLayout = view.findViewById(R.id.adapter_super_video);
            relativeLayout.setVisibility(View.GONE);
            // The frame is cleared and the player is shown in its loading state before it is added
            // and playback starts.
            frameLayout.removeAllViews();
            player.showView(R.id.adapter_player_control);
            player.statusChange(MyPlayer.STATUS_LOADING);
            frameLayout.addView(player);
            player.setTitle(mAdapter.getItemData(position).getTitle());
            // The stream URL is the shared video base + the item's url, and each start also
            // records a view for the item through upRecord.
            player.play(CommonUrl.VideoUrl + mAdapter.getItemData(position).getUrl());
            upRecord(mAdapter.getItemData(position).getVideo_id());
        }
        lastPostion = position;
    }
}
