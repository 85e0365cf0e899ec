/*
 * Exercises the player list screen against the server from ServerTestBase. openList registers a
 * playable clip for each seeded video, then opens the list for video 1003 while the server holds
 * its answer, and waits for the rows. The tests reach a row's player through player(position) and
 * check several behaviours: autoplay and the view record, the move to the next row on completion,
 * full screen with lifecycle pauses, the source page, and paging after failed requests. The shared
 * state is the fields set in openList plus the server field, which failedPageIsAskedAgain replaces
 * with new instances that the base class then stops.
 */
package com.melsanex.worthwatch;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsanex.worthwatch.adapters.ScreenPlayerListAdapter;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melsanex.worthwatch.ui.personal.BrowseRecordActivity;
import com.melsanex.worthwatch.ui.player.ScreenPlayerListActivity;
import com.melsanex.worthwatch.ui.player.VideoWebViewActivity;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.player.library.MyPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import videoserver.VideoServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertSame;

public class PlayerListTest extends ServerTestBase {
    /**
     * The length in milliseconds of every registered clip. completionMovesToTheNextRow idles
     * exactly this long to reach the end of playback.
     */
    static final int DURATION = 3000;
    private ActivityController<ScreenPlayerListActivity> controller;
    private ScreenPlayerListActivity activity;
    private RecyclerView list;
    private ScreenPlayerListAdapter adapter;

    /**
     * Builds the bean through Gson from JSON, so its fields are filled the way the app's parsing
     * fills them. Title and url are inserted unescaped. For example, id 1003 gives img
     * "seed_1003.jpg" and a source ending in "/films/1003".
     */
    static HomePageListModel.BodyBean video(long id, String title, String url) {
        return new Gson().fromJson("{\"video_id\":" + id + ",\"title\":\"" + title + "\",\"url\":\"" + url
                + "\",\"img\":\"seed_" + id + ".jpg\",\"source\":\"http://www.video-service.example/films/" + id + "\"}",
                HomePageListModel.BodyBean.class);
    }

    @Before
    public void openList() throws Exception {
        // Ids 1001 to 1012 inclusive give twelve clips, each lasting DURATION. The data source is
        // CommonUrl.VideoUrl plus the file name, which must match the address the player opens.
        for (int id = 1001; id <= 1012; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonUrl.VideoUrl + "seed_" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 100));
        }
        server.hold(); // as over a network, the list is laid out before the answer comes
        // The opened video, 1003, is expected as row 0, ahead of the page rows.
        Intent intent = ScreenPlayerListActivity.buildIntent(RuntimeEnvironment.getApplication(), video(1003, "古堡密室", "seed_1003.mp4"));
        controller = Robolectric.buildActivity(ScreenPlayerListActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(android.R.id.list);
        adapter = (ScreenPlayerListAdapter) list.getAdapter();
        server.release();
        // The first page has arrived once the adapter holds 11 items. A later page brings the
        // count to 12 in failedPageIsAskedAgain.
        TestSupport.waitUntil(() -> adapter.getItemCount() == 11);
    }

    private MyPlayer player() {
        return player(0);
    }

    private MyPlayer player(int position) {
        // Rows that are not laid out have no holder, so null is returned. Callers poll inside
        // waitUntil until the row exists.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return null;
        View row = holder.itemView;
        // The player is taken as the first child of the row's video container. Any other view
        // there would make the cast fail.
        return (MyPlayer) ((ViewGroup) row.findViewById(R.id.adapter_super_video)).getChildAt(0);
    }

    @Test
    public void listAutoplaysFirstRowAndRecordsTheView() throws Exception {
        assertEquals("古堡密室", adapter.getItemData(0).getTitle());
        assertEquals(1001, adapter.getItemData(1).getVideo_id());
        // player() is called again on each poll because the row's holder may appear only after a
        // later layout pass.
        TestSupport.waitUntil(() -> player() != null && player().isPlaying());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.adapter_player_control).getVisibility());
        // The server's history for this device's UUID must be exactly [1003]. List equality checks
        // both content and order.
        TestSupport.waitUntil(() -> server.historyOf(PhoneInformationUtil.getUUID()).equals(Arrays.asList(1003L)));

        BrowseRecordActivity history = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        RecyclerView rows = history.findViewById(android.R.id.list);
        // The wait requires both the adapter count and a laid-out child, so that a row view exists
        // to click.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        // The history row's click passes the chosen bean under the "tempBean" extra.
        assertEquals(1003, ((HomePageListModel.BodyBean) again.getSerializableExtra("tempBean")).getVideo_id());
    }

    @Test
    public void completionMovesToTheNextRow() throws Exception {
        TestSupport.waitUntil(() -> player() != null && player().isPlaying());
        MyPlayer player = player();
        // Advancing the clock by the clip length lets ShadowMediaPlayer reach the end and report
        // completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        // An identity check: the same MyPlayer instance must now sit in row 1, so the player moves
        // between rows rather than being rebuilt.
        TestSupport.waitUntil(() -> player(1) == player && player.isPlaying());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.adapter_player_control).getVisibility());
        // Both views must be recorded, and the server must list them in this order.
        TestSupport.waitUntil(() -> server.historyOf(PhoneInformationUtil.getUUID()).equals(Arrays.asList(1001L, 1003L)));
    }

    @Test
    public void landscapeGoesFullScreenAndBackLeavesIt() throws Exception {
        TestSupport.waitUntil(() -> player() != null && player().isPlaying());
        MyPlayer player = player();
        ViewGroup fullScreen = activity.findViewById(R.id.screen_player_full_screen_rl);
        // The new qualifiers are delivered through configurationChange. The activity is expected
        // to handle the change in place: the same player and full-screen container are checked
        // afterwards.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertSame(fullScreen, player.getParent());
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertEquals(View.GONE, activity.getRootBarRl().getVisibility());

        // Back while in full screen must not finish the activity; it asks for portrait instead.
        // The test applies the portrait configuration by hand afterwards.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertSame(player, player());
        assertEquals(View.GONE, fullScreen.getVisibility());
        assertEquals(View.VISIBLE, activity.getRootBarRl().getVisibility());

        controller.pause();
        // Pausing the activity must leave status 4. The same value is expected after a user pause
        // followed by a leave-and-return.
        assertEquals(4, player.getVideoStatus());
        controller.resume();
        assertTrue(player.isPlaying());
        player.doPauseResume(); // paused by the user, it stays paused after leaving and coming back
        controller.pause().resume();
        assertEquals(4, player.getVideoStatus());
        // A full teardown must bring the player's status to 0.
        controller.pause().stop().destroy();
        assertEquals(0, player.getVideoStatus());
    }

    @Test
    public void searchLabelOpensTheSourcePage() throws Exception {
        // Row 0 holds video 1003, so its search label should open that video's source address.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playerlist_search_tx).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWebViewActivity.class.getName(), web.getComponent().getClassName());
        VideoWebViewActivity page = Robolectric.buildActivity(VideoWebViewActivity.class, web).setup().get();
        assertTrue(TestSupport.shownTexts(page.getRootBarRl()).contains("古堡密室"));
        WebView webView = page.findViewById(R.id.webview_wv);
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals("http://www.video-service.example/films/1003", shadowOf(webView).getLastLoadedUrl());
    }

    private void scrollToEnd() {
        // Each small scroll is followed by an idle so the list lays out new rows and reacts before
        // the next check. canScrollVertically(1) turns false at the bottom.
        while (list.canScrollVertically(1)) { // a user's scroll, row after row
            list.scrollBy(0, 50);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void failedPageIsAskedAgain() throws Exception {
        // Dragging the pull view upward at the list's end asks for the next page.
        PullToRefreshRecyclerView pull = activity.findViewById(R.id.pull_refresh_recycler);
        scrollToEnd();
        // With the server down, the page request fails.
        server.stop();
        TestSupport.drag(pull, -pull.getHeight() / 2f);
        // The sleep lets the failure arrive on OkHttp's threads. The wait that follows runs the
        // main looper once, so the posted callback is handled.
        Thread.sleep(200);
        TestSupport.waitUntil(() -> true);
        // The field gets the new instance, so the @After method stops this one too.
        server = new VideoServer().start();
        TestSupport.drag(pull, -pull.getHeight() / 2f);
        // A count of 12 with id 1012 last shows that the failed page was requested again rather
        // than skipped.
        TestSupport.waitUntil(() -> adapter.getItemCount() == 12);
        assertEquals(1012, adapter.getItemData(11).getVideo_id());

        scrollToEnd();
        server.stop(); // the view records of two tapped rows fail: the page count stays
        // A tap on each of the first two visible rows' controls sends a view record that fails
        // while the server is down.
        for (int i = 0; i < 2; i++) list.getChildAt(i).findViewById(R.id.adapter_player_control).performClick();
        Thread.sleep(200);
        TestSupport.waitUntil(() -> true);
        server = new VideoServer().start();
        TestSupport.drag(pull, -pull.getHeight() / 2f);
        // After the reload only the "no more" toast appears, and the count stays at 12, so no page
        // is loaded twice.
        TestSupport.waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, adapter.getItemCount());
    }
}
