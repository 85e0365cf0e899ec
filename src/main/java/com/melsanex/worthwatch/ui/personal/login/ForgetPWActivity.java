/*
 * Runs the forgot-password screen: the user enters a phone number, a new password and a
 * verification code, asks for a code, then submits a reset. onClick reads the inputs, checks them
 * with validateForm and posts a JSON request; replies return through onStringResponse or onError,
 * told apart by request id. codeErrorCount and codeTimer are shared by these callbacks: failed
 * resets raise the count, a new code request clears it, and the timer starts only after the server
 * confirms a code was sent.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.net.BaseErrorTwoModel;
import com.melsanex.worthwatch.baselibs.net.BaseNormalModel;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.SendCodeTimer;
import com.melsanex.worthwatch.baselibs.utils.StringUtils;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.alneno.okhttputils.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPWActivity extends MyActivity {

	@Bind(R.id.forget_pw_username_et)
	MyCleanEditText forgetPwUsernameEt;
	@Bind(R.id.forget_pw_password_et)
	MyCleanEditText forgetPwPasswordEt;
	@Bind(R.id.forget_pw_code_et)
	MyCleanEditText forgetPwCodeEt;
	@Bind(R.id.forget_pw_code_time_tv)
	TextView forgetPwCodeTimeTv;
	@Bind(R.id.forget_pw_bt)
	Button forgetPwBt;
	/**
	 * These are set from the trimmed inputs at the start of each onClick, so validateForm never
	 * sees null.
	 */
	private String username;
	private String password;
	private String validCode;
	private SendCodeTimer codeTimer;
	/**
	 * Failed resets since the last code request; at 3, validateForm blocks submits until a new
	 * code is requested.
	 */
	private int codeErrorCount = 0;

	// Returns true when the input is invalid; type 1 checks only the phone number.
	private boolean validateForm(int type) {
		boolean result = true;
		// The phone checks apply to both types; failing one keeps the initial true.
		if (username.isEmpty()) {
			showToast("请输入手机号");
		} else if (!StringUtils.isMobileNumber(username)) {
			showToast("请输入正确的手机号");
		} else {
			if (type != 1) {
				if (password.isEmpty()) {
					showToast("请输入登录密码");
					result = true;
				} else if (password.length() < 6) {
					showToast("密码长度为 6-16位");
					result = true;
				} else if (validCode.isEmpty()) {
					showToast("请输入验证码");
					result = true;
				} else if (validCode.length() != 6) {
					showToast("请输入6位数字的验证码");
					result = true;
				} else if (codeErrorCount >= 3) {
					showToast("验证码输入错误3次，请重新获取验证码", 1);
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public void initWidget(View... v) {
		super.initWidget(v);
		setBarTitleTx("忘记密码");
	}

	@Override
	public void initIntentAndMemData() {
		super.initIntentAndMemData();
	}

	@OnClick({R.id.forget_pw_code_time_tv, R.id.forget_pw_bt})
	public void onClick(View view) {
		username = forgetPwUsernameEt.getText().toString().trim();
		password = forgetPwPasswordEt.getText().toString().trim();
		validCode = forgetPwCodeEt.getText().toString().trim();
		switch (view.getId()) {
			case R.id.forget_pw_code_time_tv:
				if (!validateForm(1)) {
					// Cleared as soon as a new code request passes validation, before the server
					// replies.
					codeErrorCount = 0;
					// The phone number and a trailing "/2" are appended to the URL and the body is
					// an empty JSON object; the id routes the reply to the send-code branches, and
					// the tag lets onDestroy cancel it.
					OkHttpUtils.postString()
							.url(CommonUrl.Url_Send_Code + username + "/2")
							.content("{}")
							.tag(CommonUrl.NET_SEND_CODE_ID)
							.mediaType(CommonUrl.JSON)
							.id(CommonUrl.NET_SEND_CODE_ID)
							.addHeader("cookie", MyApplication.getMyApplication().getCookie())
							.build().execute(new MyStringCallback(mContext, "请求中...", this, true));
				}
				break;
			case R.id.forget_pw_bt:
				if (!validateForm(2)) {
					Map<String, String> params = new HashMap<>();
					params.put("mobile", username);
					// Only the password passes through EncryptUtils before mGson turns the map
					// into the JSON body.
					params.put("password", EncryptUtils.encrypt(password));
					params.put("valid_code", validCode);
					OkHttpUtils.postString()
							.url(CommonUrl.Url_Reset_Password)
							.tag(CommonUrl.NET_RESET_PASSWORD_ID)
							.content(mGson.toJson(params))
							.mediaType(CommonUrl.JSON)
							.id(CommonUrl.NET_RESET_PASSWORD_ID)
							.addHeader("cookie", MyApplication.getMyApplication().getCookie())
							.build().execute(new MyStringCallback(mContext, "修改中...", this, true));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pw);
		ButterKnife.bind(this);
		// Created after ButterKnife.bind because it needs the bound text view; it is built with
		// 60000 and 1000 but started only after a successful send-code reply.
		codeTimer = new SendCodeTimer(forgetPwCodeTimeTv, 60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both tags keeps pending requests from calling back into the destroyed
		// activity.
		OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_SEND_CODE_ID);
		OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_RESET_PASSWORD_ID);
		codeTimer.cancel();
	}

	@Override
	public void onError(Call call, Exception e, int code, int id) {
		super.onError(call, e, code, id);
		if (id == CommonUrl.NET_SEND_CODE_ID) {
			// A failed send makes the code view clickable again so the user can retry.
			codeTimer.cancel();
			forgetPwCodeTimeTv.setText("获取验证码");
			forgetPwCodeTimeTv.setClickable(true);
			forgetPwCodeTimeTv.setEnabled(true);
		} else if (id == CommonUrl.NET_RESET_PASSWORD_ID) {
			// Each failed reset increments the count; the third failure also re-enables requesting
			// a new code. validateForm then blocks submits at 3.
			if (codeErrorCount >= 2) {
				codeErrorCount++;
				codeTimer.cancel();
				forgetPwCodeTimeTv.setText("重新获取验证码");
				forgetPwCodeTimeTv.setClickable(true);
				forgetPwCodeTimeTv.setEnabled(true);
			} else {
				codeErrorCount++;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStringResponse(String json, Response response, int id) {
		super.onStringResponse(json, response, id);
		BaseNormalModel baseNormalModel = mGson.fromJson(json, BaseNormalModel.class);
		// Any result other than "1" is a failure, and the same JSON is parsed again as
		// BaseErrorTwoModel to show the server's message.
		if (baseNormalModel.getResult().equals("1")) {
			if (id == CommonUrl.NET_SEND_CODE_ID) {
				showToast("验证码发送成功，请注意查收！");
				codeTimer.start();
			} else if (id == CommonUrl.NET_RESET_PASSWORD_ID) {
				showToast("密码修改成功，请重新登录！");
				finish();
			}
		} else {
			BaseErrorTwoModel model = mGson.fromJson(json, BaseErrorTwoModel.class);
			showToast(model.getBody().getMessage());
		}
	}
}
