/*
 * Drives phone-number registration: the user requests a verification code, then submits phone,
 * password and code. Taps on the three bound views all reach onClick, which reads the fields,
 * checks them with validateInput and posts an OkHttp request whose id later selects the branch in
 * the shared callbacks onStringResponse and onError. codeErrorCount and countDownTimer are shared
 * across those paths: a successful code send starts the countdown, failed register calls raise the
 * count, and each new code request resets it. onCreate must bind the views before building the
 * timer, because the timer is given the bound code view.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alneno.okhttputils.OkHttpUtils;
import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.StringUtils;
import com.melsanex.worthwatch.baselibs.utils.SendCodeTimer;
import com.melsanex.worthwatch.baselibs.net.BaseErrorTwoModel;
import com.melsanex.worthwatch.baselibs.net.BaseNormalModel;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.personal.DisclaimerActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends MyActivity {

    @Bind(R.id.register_username_et)
    MyCleanEditText registerUsernameEt;
    @Bind(R.id.register_password_et)
    MyCleanEditText registerPasswordEt;
    @Bind(R.id.register_code_et)
    MyCleanEditText registerCodeEt;
    @Bind(R.id.register_code_time_tv)
    TextView registerCodeTimeTv;
    @Bind(R.id.register_bt)
    Button registerBt;
    @Bind(R.id.register_agreement_tv)
    TextView registerAgreementTv;

    /**
     * These three hold the trimmed field text captured at the start of each onClick, and
     * validateInput and onStringResponse read them from here.
     */
    private String phoneNumber;
    private String password;
    private String validCode;

    /**
     * Counts register requests reported through onError since the last code request; at 3,
     * validateInput refuses to submit until a new code is requested.
     */
    private int codeErrorCount = 0;
    private SendCodeTimer countDownTimer;

    /**
     * Returns true when the input is invalid (a message has been shown); type 1 checks only the phone number.
     */
    private boolean validateInput(int type) {
        // Starts as "invalid" and is cleared only on the branches where every check for the
        // requested type passed, so any message branch leaves it true.
        boolean state = true;
        if (phoneNumber.isEmpty()) {
            showToast("请输入手机号");
        } else if (!StringUtils.isMobileNumber(phoneNumber)) {
            showToast("请输入正确的手机号");
        } else {
            // For type 1 (code request) only the phone number matters, so password and code are
            // not checked.
            if (type == 1) {
                state = false; // 校验通过
            } else if (password.isEmpty()) {
                showToast("请输入登录密码");
            } else if (password.length() < 6) {
                showToast("密码长度为 6-16位");
            } else if (validCode.isEmpty()) {
                showToast("请输入验证码");
            } else if (validCode.length() != 6) {
                // Only the length is checked, so six non-digit characters also pass.
                showToast("请输入6位数字的验证码");
            } else if (codeErrorCount >= 3) {
                showToast("验证码输入错误3次，请重新获取验证码", 1);
            } else {
                state = false; //校验通过
            }
        }
        return state;
    }

    @Override
    public void initWidget(View... params) {
        super.initWidget(params);
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
    }

    @OnClick({R.id.register_agreement_tv, R.id.register_bt, R.id.register_code_time_tv})
    public void onClick(View view) {
        // All three fields are read on every tap, whichever view was tapped, so validateInput
        // never sees values left over from an earlier click.
        phoneNumber = registerUsernameEt.getText().toString().trim();
        password = registerPasswordEt.getText().toString().trim();
        validCode = registerCodeEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.register_agreement_tv:
                startActivity(DisclaimerActivity.buildIntent(mContext, 1));
                break;
            case R.id.register_code_time_tv:
                //获取验证码
                if (!validateInput(1)) {
                    // Resetting before the request means even a code send that later fails clears
                    // the earlier error count.
                    codeErrorCount = 0; // 新的验证码重新计数
                    // The phone number and a fixed "1" are appended to the path and the body is an
                    // empty JSON object; tag and id use the same constant so onDestroy can cancel
                    // it and the callbacks can recognise it.
                    OkHttpUtils.postString().url(CommonUrl.Url_Send_Code + phoneNumber + "/" + "1")
                            .content("{}")
                            .tag(CommonUrl.NET_SEND_CODE_ID)
                            .mediaType(CommonUrl.JSON)
                            .id(CommonUrl.NET_SEND_CODE_ID)
                            .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                            .build()
                            .execute(new MyStringCallback(mContext, "请求中...", this, true));
                }
                break;
            case R.id.register_bt:
                // 注册
                if (!validateInput(2)) {
                    // The password is sent through EncryptUtils.encrypt, and the phone number is
                    // reused as the account name; the map is serialised to JSON with the
                    // activity's Gson.
                    Map<String, String> param = new HashMap<>();
                    param.put("mobile", phoneNumber);
                    param.put("password", EncryptUtils.encrypt(password));
                    param.put("user_token", PhoneInformationUtil.getUUID());
                    param.put("valid_code", validCode);
                    param.put("name", phoneNumber);
                    OkHttpUtils.postString().url(CommonUrl.Url_Register)
                            .tag(CommonUrl.NET_REGISTER_ID)
                            .content(mGson.toJson(param))
                            .mediaType(CommonUrl.JSON)
                            .id(CommonUrl.NET_REGISTER_ID)
                            .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                            .build()
                            .execute(new MyStringCallback(mContext, "注册中...", this, true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Sixty-second countdown ticking once per second on the code view; it is only started
        // after the server confirms the code was sent.
        countDownTimer = new SendCodeTimer(registerCodeTimeTv, 60 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_REGISTER_ID);
        // 取消发送验证码
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_SEND_CODE_ID);
        // Stops the countdown so it no longer updates the code view after the activity is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onError(Call call, Exception exception, int code, int id) {
        super.onError(call, exception, code, id);
        // A failed code send stops any countdown and restores the code view so the user can ask
        // again right away.
        if (id == CommonUrl.NET_SEND_CODE_ID) {
            countDownTimer.cancel();
            registerCodeTimeTv.setText("获取验证码");
            registerCodeTimeTv.setClickable(true);
            registerCodeTimeTv.setEnabled(true);
        } else if (id == CommonUrl.NET_REGISTER_ID) {
            // The count is checked before incrementing: failures go 0→1, 1→2, then on the third, 2
            // passes this test, the count becomes 3 and the code view is re-enabled; the next
            // register tap is then blocked by validateInput until a new code request resets the
            // count.
            if (codeErrorCount >= 2) {
                codeErrorCount++;
                countDownTimer.cancel();
                registerCodeTimeTv.setText("重新获取验证码");
                registerCodeTimeTv.setClickable(true);
                registerCodeTimeTv.setEnabled(true);
            } else {
                codeErrorCount++;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setBarTitleTx("注册");
    }

    @Override
    public void onStringResponse(String json, Response response, int id) {
        super.onStringResponse(json, response, id);
        BaseNormalModel baseNormalModel = mGson.fromJson(json, BaseNormalModel.class);
        // A result of "1" means success; any other result is parsed again as BaseErrorTwoModel and
        // its body message is shown instead.
        if (baseNormalModel.getResult().equals("1")) {
            if (id == CommonUrl.NET_REGISTER_ID) {
                showToast("注册成功！");
                Intent intent = new Intent();
                // The returned intent carries the phone number and the encrypted password under
                // "name" and "password" for the calling activity.
                setResult(RESULT_OK, intent);
                intent.putExtra("name", phoneNumber);
                intent.putExtra("password", EncryptUtils.encrypt(password));
                finish();
            } else if (id == CommonUrl.NET_SEND_CODE_ID) {
                showToast("验证码发送成功，请注意查收！");
                countDownTimer.start();
            }
        } else {
            BaseErrorTwoModel baseErrorTwoModel = mGson.fromJson(json, BaseErrorTwoModel.class);
            showToast(baseErrorTwoModel.getBody().getMessage());
        }
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
    }
}
