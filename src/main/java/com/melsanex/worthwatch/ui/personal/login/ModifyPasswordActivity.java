package com.melsanex.worthwatch.ui.personal.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.config.ApiConstants;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.personal.PersonalActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends MyActivity {

	@Bind(R.id.modify_pw_old_et)
	MyCleanEditText modifyPwOldEt;
	@Bind(R.id.modify_pw_new_et)
	MyCleanEditText modifyPwNewEt;
	@Bind(R.id.modify_pw_new_confirm_et)
	MyCleanEditText modifyPwNewConfirmEt;
	@Bind(R.id.modify_pw_bt)
	Button modifyPwBt;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	@Override
	public void initWidget(View... params) {
		super.initWidget(params);
		setBarTitle("修改密码");
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initHttp() {
		super.initHttp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkHttpUtils.getInstance().cancelTag(Integer.valueOf(ApiConstants.MODIFY_PASSWORD_ID));
	}

	@Override
	public void onStringResponse(String json, Response response, int id) {
		super.onStringResponse(json, response, id);
		if (id == ApiConstants.MODIFY_PASSWORD_ID) {
			showToast("密码修改成功，请重新登录！");
			PreferenceUtils.putString(context, "USER_ID", "");
			MyApplication.getInstance().getUserInfoModelDao().deleteAll();
			Activity mainActivity = MyApplication.getInstance().getMainActivity();
			Intent intent = null;
			if (mainActivity != null) {
				if (mainActivity instanceof PersonalActivity) {
					intent = PersonalActivity.buildIntent(context, 1);
				} else {
					intent = new Intent(context, mainActivity.getClass());
				}
			} else {
				intent = new Intent(context, MainActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@OnClick(R.id.modify_pw_bt)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modify_pw_bt:
			oldPassword = modifyPwOldEt.getText().toString().trim();
			newPassword = modifyPwNewEt.getText().toString().trim();
			confirmPassword = modifyPwNewConfirmEt.getText().toString().trim();
			if (oldPassword.isEmpty()) {
				showToast("请输入旧密码");
				break;
			} else if (oldPassword.length() < 6) {
				showToast("旧密码长度为 6-16位");
				break;
			}
			if (newPassword.isEmpty()) {
				showToast("请输入就新密码");
				break;
			} else if (newPassword.length() < 6) {
				showToast("新密码长度为 6-16位");
				break;
			}
			if (confirmPassword.isEmpty()) {
				showToast("请重复输入新密码");
				break;
			} else if (confirmPassword.length() < 6) {
				showToast("重复输入的新密码长度为 6-16位");
				break;
			}
			if (!confirmPassword.equals(newPassword)) {
				showToast("重复输入的新密码不一致");
				break;
			}
			Map params = new HashMap();
			params.put("old_password", EncryptUtils.encrypt(oldPassword));
			params.put("password", EncryptUtils.encrypt(confirmPassword));
			PostStringBuilder modifyPwCall = (PostStringBuilder) OkHttpUtils.postString()
					.url(ApiConstants.MODIFY_PASSWORD_URL)
					.tag(Integer.valueOf(ApiConstants.MODIFY_PASSWORD_ID))
					.content(gson.toJson(params))
					.mediaType(ApiConstants.MEDIA_TYPE_JSON)
					.id(ApiConstants.MODIFY_PASSWORD_ID)
					.addHeader("cookie", MyApplication.getInstance().getCookie());
			modifyPwCall.build().execute(new MyStringCallback(context, "修改中...", this, true));
			break;
		default:
			break;
		}
	}

}
