/*
 * Finds the change-password text and a divider image by id in the source and stores them in the
 * activity. Clicks on the text go to target.onClick, while the divider gets no listener. unbind
 * nulls both fields.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_account_pw_tv, "field 'myAccountPwTv' and method 'onClick'");
    target.myAccountPwTv = finder.castView(view, R.id.my_account_pw_tv, "field 'myAccountPwTv'");
    // The debouncing listener stops rapid repeat taps from opening the password screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.my_account_line_1, "field 'myAccountLine1'");
    target.myAccountLine1 = finder.castView(view, R.id.my_account_line_1, "field 'myAccountLine1'");
  }

  @Override
  public void unbind(T target) {
    target.myAccountPwTv = null;
    target.myAccountLine1 = null;
  }
}
