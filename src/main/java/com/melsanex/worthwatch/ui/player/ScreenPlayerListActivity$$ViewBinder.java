/*
 * Looks up the two required views in the given source by resource id and assigns them to the
 * activity's fields, casting each one to its field's type; unbind clears both fields again.
 */
package com.melsanex.worthwatch.ui.player;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melsanex.worthwatch.R;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

public class ScreenPlayerListActivity$$ViewBinder<T extends ScreenPlayerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not found, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.pull_refresh_recycler, "field 'pullRefreshRecycler'");
    target.pullRefreshRecycler = finder.castView(view, R.id.pull_refresh_recycler, "field 'pullRefreshRecycler'");
    view = finder.findRequiredView(source, R.id.screen_player_full_screen_rl, "field 'screenPlayerFullScreenRl'");
    target.screenPlayerFullScreenRl = finder.castView(view, R.id.screen_player_full_screen_rl, "field 'screenPlayerFullScreenRl'");
  }

  @Override public void unbind(T target) {
    target.pullRefreshRecycler = null;
    target.screenPlayerFullScreenRl = null;
  }
}
