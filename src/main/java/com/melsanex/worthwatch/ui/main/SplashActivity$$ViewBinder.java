/*
 * Looks up the splash layout's two image views and its skip text in the given source, and casts
 * each into the matching field of the activity. Clicks on the skip text are routed to the
 * activity's onClick(). unbind clears the same three fields again.
 */
package com.melsanex.worthwatch.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_iv_one, "field 'splashIvOne'");
    target.splashIvOne = finder.castView(view, R.id.splash_iv_one, "field 'splashIvOne'");
    view = finder.findRequiredView(source, R.id.splash_iv_two, "field 'splashIvTwo'");
    target.splashIvTwo = finder.castView(view, R.id.splash_iv_two, "field 'splashIvTwo'");
    // The view found here serves two roles: it is stored as jumpTx, and it receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.jump_tx, "field 'jumpTx' and method 'onClick'");
    target.jumpTx = finder.castView(view, R.id.jump_tx, "field 'jumpTx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to these views.
   */
  @Override public void unbind(T target) {
    target.splashIvOne = null;
    target.splashIvTwo = null;
    target.jumpTx = null;
  }
}
