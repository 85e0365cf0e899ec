/*
 * Binds the six annotated view fields of a RegisterActivity to views found by id in the given
 * source, and attaches click forwarding for three of them. bind must run before the activity
 * touches those fields, since it is the only place they are set here; unbind clears them again so
 * the activity no longer holds the views.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;

/**
 * {@link butterknife.ButterKnife.ViewBinder} for {@link RegisterActivity}.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description text if the id is absent, so a layout
    // without any of these ids breaks binding at once instead of leaving a null field.
    target.registerUsernameEt = finder.castView(finder.findRequiredView(source, R.id.register_username_et, "field 'registerUsernameEt'"), R.id.register_username_et, "field 'registerUsernameEt'");
    target.registerPasswordEt = finder.castView(finder.findRequiredView(source, R.id.register_password_et, "field 'registerPasswordEt'"), R.id.register_password_et, "field 'registerPasswordEt'");
    target.registerCodeEt = finder.castView(finder.findRequiredView(source, R.id.register_code_et, "field 'registerCodeEt'"), R.id.register_code_et, "field 'registerCodeEt'");
    // One local is reused for each clickable view, because the same found view is both cast into
    // the field and given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.register_code_time_tv, "field 'registerCodeTimeTv' and method 'onClick'");
    target.registerCodeTimeTv = finder.castView(view, R.id.register_code_time_tv, "field 'registerCodeTimeTv'");
    // The debouncing listener drops rapid repeat taps, then forwards the click to the activity's
    // shared onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_bt, "field 'registerBt' and method 'onClick'");
    target.registerBt = finder.castView(view, R.id.register_bt, "field 'registerBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_agreement_tv, "field 'registerAgreementTv' and method 'onClick'");
    target.registerAgreementTv = finder.castView(view, R.id.register_agreement_tv, "field 'registerAgreementTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears exactly the six fields that bind set; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.registerUsernameEt = null;
    target.registerPasswordEt = null;
    target.registerCodeEt = null;
    target.registerCodeTimeTv = null;
    target.registerBt = null;
    target.registerAgreementTv = null;
  }
}
