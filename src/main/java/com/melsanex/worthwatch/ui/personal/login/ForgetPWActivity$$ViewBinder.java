/*
 * Connects ForgetPWActivity's views to its fields and its click handler. bind looks up five
 * required views by id in the source, casts each into the matching target field, and gives the
 * code-timer text view and the submit button a debouncing listener that forwards to
 * target.onClick. unbind sets the same five fields back to null.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;

public class ForgetPWActivity$$ViewBinder<T extends ForgetPWActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with the quoted description in its error when the layout lacks
		// the id, so every listed view must exist in the layout.
		target.forgetPwUsernameEt = finder.castView(finder.findRequiredView(source, R.id.forget_pw_username_et, "field 'forgetPwUsernameEt'"), R.id.forget_pw_username_et, "field 'forgetPwUsernameEt'");
		target.forgetPwPasswordEt = finder.castView(finder.findRequiredView(source, R.id.forget_pw_password_et, "field 'forgetPwPasswordEt'"), R.id.forget_pw_password_et, "field 'forgetPwPasswordEt'");
		target.forgetPwCodeEt = finder.castView(finder.findRequiredView(source, R.id.forget_pw_code_et, "field 'forgetPwCodeEt'"), R.id.forget_pw_code_et, "field 'forgetPwCodeEt'");
		View view = finder.findRequiredView(source, R.id.forget_pw_code_time_tv, "field 'forgetPwCodeTimeTv' and method 'onClick'");
		target.forgetPwCodeTimeTv = finder.castView(view, R.id.forget_pw_code_time_tv, "field 'forgetPwCodeTimeTv'");
		// DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.forget_pw_bt, "field 'forgetPwBt' and method 'onClick'");
		target.forgetPwBt = finder.castView(view, R.id.forget_pw_bt, "field 'forgetPwBt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.forgetPwUsernameEt = null;
		target.forgetPwPasswordEt = null;
		target.forgetPwCodeEt = null;
		target.forgetPwCodeTimeTv = null;
		target.forgetPwBt = null;
	}
}
