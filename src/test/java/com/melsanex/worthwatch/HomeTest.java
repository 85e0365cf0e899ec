/*
 * Tests the home grid: MainActivity loads a first page of ten videos into a pull-to-refresh
 * RecyclerView whose adapter puts five videos in each row. openHome keeps the controller,
 * activity, pull view, inner grid and adapter in fields and waits for the first page, so every
 * test starts from ten loaded videos. pullUpAtEnd scrolls to the last row and drags upward by half
 * the view's height to load the next page. A downward drag from the top refreshes back to the
 * first page.
 */
package com.melsanex.worthwatch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melsanex.worthwatch.adapters.HomePageAdapter;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.personal.PersonalActivity;
import com.melsanex.worthwatch.ui.player.ScreenPlayerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private PullToRefreshRecyclerView pull;
    private RecyclerView grid;
    private HomePageAdapter adapter;

    @Before
    public void openHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pull = main.findViewById(R.id.pull_refresh_recycler);
        grid = pull.getRefreshableView();
        adapter = (HomePageAdapter) grid.getAdapter();
        // Waiting on the list size rather than the row count ties the start to the first page
        // having arrived.
        TestSupport.waitUntil(() -> adapter.getListData().size() == 10);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (HomePageListModel.BodyBean video : adapter.getListData()) titles.add(video.getTitle());
        return titles;
    }

    private void pullUpAtEnd() {
        // The last adapter position is the last row, not the last video.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.drag(pull, 0);
        // A negative offset drags upward from the bottom, which loads the next page.
        TestSupport.drag(pull, -pull.getHeight() / 2f);
    }

    @Test
    public void gridPagesRefreshesAndOpensScreens() throws Exception {
        assertSame(main, MyApplication.getMyApplication().getMainActivity());
        assertEquals("雨夜追车", titles().get(0));
        // Ten videos fill two rows of five.
        assertEquals(2, adapter.getItemCount());

        pullUpAtEnd();
        TestSupport.waitUntil(() -> adapter.getListData().size() == 12);
        assertEquals("草原上的马群", titles().get(11));
        // Twelve videos take three rows, the last holding two.
        assertEquals(3, adapter.getItemCount());

        pullUpAtEnd(); // page 3 is empty: the grid stays
        Thread.sleep(300);
        TestSupport.waitUntil(() -> true);
        // An empty page adds nothing and keeps the twelve already loaded.
        assertEquals(12, adapter.getListData().size());

        grid.scrollToPosition(0);
        TestSupport.drag(pull, 0);
        TestSupport.drag(pull, pull.getHeight() / 2f);
        // Refreshing replaces the twelve videos with the first page again.
        TestSupport.waitUntil(() -> adapter.getListData().size() == 10);
        assertEquals("雨夜追车", titles().get(0));

        // The third slot of the first row opens the player with that video as its extra.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_homepage_three_ll).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenPlayerListActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("古堡密室", ((HomePageListModel.BodyBean) player.getSerializableExtra("tempBean")).getTitle());

        main.getBarRightRl().performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // Destroying the activity clears the application's reference to it.
        assertNull(MyApplication.getMyApplication().getMainActivity());
    }

    @Test
    public void lastRowShowsOnlyItsVideosAndEmptySlotsDoNothing() throws Exception {
        pullUpAtEnd();
        TestSupport.waitUntil(() -> adapter.getListData().size() == 12);
        // a holder that showed a full row is recycled for the last row, which has two videos
        HomePageAdapter.ViewHolder holder = adapter.createViewHolder(grid, 0);
        // Binding a full row first leaves all five slots filled, so the second bind must hide the
        // three slots it has no video for.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        int[] titles = {R.id.item_homepage_one_tv, R.id.item_homepage_two_tv, R.id.item_homepage_three_tv,
                R.id.item_homepage_four_tv, R.id.item_homepage_five_tv};
        List<String> shown = new ArrayList<>();
        for (int id : titles) {
            TextView title = holder.itemView.findViewById(id);
            if (title.getVisibility() == View.VISIBLE) shown.add(title.getText().toString());
        }
        // Row 2 holds videos 10 and 11, the only two beyond the first ten.
        assertEquals("[太空舱失联, 草原上的马群]", shown.toString());
        holder.itemView.findViewById(R.id.item_homepage_four_ll).performClick();
        // Clicking an empty slot starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        holder.itemView.findViewById(R.id.item_homepage_two_ll).performClick();
        assertEquals("草原上的马群", ((HomePageListModel.BodyBean) shadowOf(main).getNextStartedActivity()
                .getSerializableExtra("tempBean")).getTitle());
    }
}
