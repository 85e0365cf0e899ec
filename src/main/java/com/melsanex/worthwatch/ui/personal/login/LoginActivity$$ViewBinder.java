/*
 * Looks up the four login-screen views by id in the given source through Butter Knife's Finder and
 * stores them in the activity's fields. The forgot-password text and the login button also get
 * click listeners that call target.onClick. unbind later clears those fields.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.login_username_et, "field 'loginUsernameEt'");
    target.loginUsernameEt = finder.castView(view, R.id.login_username_et, "field 'loginUsernameEt'");
    view = finder.findRequiredView(source, R.id.login_password_et, "field 'loginPasswordEt'");
    target.loginPasswordEt = finder.castView(view, R.id.login_password_et, "field 'loginPasswordEt'");
    view = finder.findRequiredView(source, R.id.login_forgetpw_tv, "field 'loginForgetpwTv' and method 'onClick'");
    target.loginForgetpwTv = finder.castView(view, R.id.login_forgetpw_tv, "field 'loginForgetpwTv'");
    // DebouncingOnClickListener ignores repeat clicks fired in quick succession, so a double tap
    // cannot send two login requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onClick'");
    target.loginBt = finder.castView(view, R.id.login_bt, "field 'loginBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners stay attached to the views.
    target.loginUsernameEt = null;
    target.loginPasswordEt = null;
    target.loginForgetpwTv = null;
    target.loginBt = null;
  }
}
