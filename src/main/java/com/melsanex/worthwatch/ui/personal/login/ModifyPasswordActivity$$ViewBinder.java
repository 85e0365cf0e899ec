/*
 * Looks up the three password inputs and the submit button by id in the source and stores them in
 * the activity's fields. Clicks on the button are routed to target.onClick. unbind clears the
 * stored references.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_pw_old_et, "field 'modifyPwOldEt'");
    target.modifyPwOldEt = finder.castView(view, R.id.modify_pw_old_et, "field 'modifyPwOldEt'");
    view = finder.findRequiredView(source, R.id.modify_pw_new_et, "field 'modifyPwNewEt'");
    target.modifyPwNewEt = finder.castView(view, R.id.modify_pw_new_et, "field 'modifyPwNewEt'");
    view = finder.findRequiredView(source, R.id.modify_pw_new_confirm_et, "field 'modifyPwNewConfirmEt'");
    target.modifyPwNewConfirmEt = finder.castView(view, R.id.modify_pw_new_confirm_et, "field 'modifyPwNewConfirmEt'");
    view = finder.findRequiredView(source, R.id.modify_pw_bt, "field 'modifyPwBt' and method 'onClick'");
    target.modifyPwBt = finder.castView(view, R.id.modify_pw_bt, "field 'modifyPwBt'");
    // The debouncing listener drops rapid repeat taps, so one press sends a single modify request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listener set in bind stays on the button view after these fields are cleared.
    target.modifyPwOldEt = null;
    target.modifyPwNewEt = null;
    target.modifyPwNewConfirmEt = null;
    target.modifyPwBt = null;
  }
}
