/*
 * Shows the "我的账户" screen. Its change-password entry opens ModifyPasswordActivity, and its text
 * and divider are recoloured with the base class's colorTX when the display mode changes.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.ui.base.MyActivity;

/**
 * 我的账户页面
 */
public class MyAccountActivity extends MyActivity {

	@Bind(R.id.my_account_pw_tv)
	TextView myAccountPwTv;
	@Bind(R.id.my_account_line_1)
	ImageView myAccountLine1;

	@Override
	public void initWidget(View... params) {
		super.initWidget(params);
		setBarTitleTx("我的账户");
	}

	@Override
	public void childChangDisplayModel() {
		super.childChangDisplayModel();
		// The text colour and the divider background both take colorTX, so they stay alike in each
		// display mode. The fields must already be bound when this runs.
		myAccountPwTv.setTextColor(colorTX);
		myAccountLine1.setBackgroundColor(colorTX);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.my_account_pw_tv)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_account_pw_tv:
			// This starts a plain activity and expects no result, because ModifyPasswordActivity
			// handles its own navigation after a successful change.
			startActivity(new Intent(mContext, ModifyPasswordActivity.class));
			break;
		default:
			break;
		}
	}

}
