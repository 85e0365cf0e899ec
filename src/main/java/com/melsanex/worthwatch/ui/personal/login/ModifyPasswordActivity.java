/*
 * Runs the change-password screen. It checks the old, new and confirm inputs, encrypts the old and
 * new passwords, and posts them with the session cookie. A failed reply shows the server's
 * message. On success it clears USER_ID, deletes every stored user row and restarts the main
 * screen with FLAG_ACTIVITY_CLEAR_TOP, so the user is logged out and must log in again.
 */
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
import com.melsanex.worthwatch.baselibs.net.BaseErrorTwoModel;
import com.melsanex.worthwatch.baselibs.net.BaseNormalModel;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.personal.PersonalActivity;
import com.alneno.okhttputils.OkHttpUtils;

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
	/**
	 * These hold the trimmed inputs from the latest button press.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	@Override
	public void initWidget(View... params) {
		super.initWidget(params);
		setBarTitleTx("修改密码");
	}

	@Override
	public void initIntentAndMemData() {
		super.initIntentAndMemData();
	}

	@Override
	public void doInitBaseHttp() {
		super.doInitBaseHttp();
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
		// Cancels a pending modify request by its tag.
		OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_MODIFY_PASSWORD_ID);
	}

	@Override
	public void onStringResponse(String json, Response response, int id) {
		super.onStringResponse(json, response, id);
		if (id == CommonUrl.NET_MODIFY_PASSWORD_ID) {
			// The reply is parsed twice: first as BaseNormalModel to read the result, then, when
			// that is not "1", as BaseErrorTwoModel to get the message in its body.
			if (!mGson.fromJson(json, BaseNormalModel.class).getResult().equals("1")) {
				showToast(mGson.fromJson(json, BaseErrorTwoModel.class).getBody().getMessage());
				return;
			}
			showToast("密码修改成功，请重新登录！");
			PreferenceUtils.putString(mContext, "USER_ID", "");
			// deleteAll removes every saved user row, not only the current user's.
			MyApplication.getMyApplication().getUserInfoModelDao().deleteAll();
			// The target screen is chosen in order: PersonalActivity through its buildIntent with
			// argument 1, otherwise the saved main activity's class, otherwise MainActivity when
			// none is saved.
			Activity mainActivity = MyApplication.getMyApplication().getMainActivity();
			Intent intent = null;
			if (mainActivity != null) {
				if (mainActivity instanceof PersonalActivity) {
					intent = PersonalActivity.buildIntent(mContext, 1);
				} else {
					intent = new Intent(mContext, mainActivity.getClass());
				}
			} else {
				intent = new Intent(mContext, MainActivity.class);
			}
			// With CLEAR_TOP, an existing instance of the target in the task comes to the front
			// and the activities above it, this one included, are finished.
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
			// Each failed check shows a toast and breaks out of the switch, so no request is sent.
			// For example, old "abc" stops here with the old-password length message.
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
			// The match check comes after the length checks. New "abcdef" with confirm "abcdeg"
			// passes both lengths and is then rejected here.
			if (!confirmPassword.equals(newPassword)) {
				showToast("重复输入的新密码不一致");
				break;
			}
			Map params = new HashMap();
			params.put("old_password", EncryptUtils.encrypt(oldPassword));
			// confirmPassword equals newPassword at this point, so either one yields the same new
			// password.
			params.put("password", EncryptUtils.encrypt(confirmPassword));
			OkHttpUtils.postString()
					.url(CommonUrl.Url_Modify_Password)
					.tag(CommonUrl.NET_MODIFY_PASSWORD_ID)
					.content(mGson.toJson(params))
					.mediaType(CommonUrl.JSON)
					.id(CommonUrl.NET_MODIFY_PASSWORD_ID)
					.addHeader("cookie", MyApplication.getMyApplication().getCookie())
					.build().execute(new MyStringCallback(mContext, "修改中...", this, true));
			break;
		default:
			break;
		}
	}

}
