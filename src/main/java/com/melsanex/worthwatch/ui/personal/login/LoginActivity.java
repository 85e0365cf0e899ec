/*
 * Runs the login screen. It reads a phone number and a password, validates them, encrypts the
 * password and posts both as JSON to the login URL. When the reply's result is "1", it posts a
 * user-record request, saves or updates the local user row keyed by the returned body, stores that
 * body as USER_ID and finishes. The username and password fields carry the values from login() to
 * onStringResponse. The USER_NAME preference that login() writes is read back in onResume to
 * prefill the username.
 */
package com.melsanex.worthwatch.ui.personal.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.net.MyStringCallback;
import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.baselibs.utils.StringUtils;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.melsanex.worthwatch.models.bean.UserInfoModel;
import com.melsanex.worthwatch.models.greendao.gen.UserInfoModelDao;
import com.melsanex.worthwatch.models.response.LoginModel;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.alneno.okhttputils.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends MyActivity {

    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.login_username_et)
    MyCleanEditText loginUsernameEt;
    @Bind(R.id.login_password_et)
    MyCleanEditText loginPasswordEt;
    @Bind(R.id.login_forgetpw_tv)
    TextView loginForgetpwTv;
    @Bind(R.id.login_bt)
    Button loginBt;

    /**
     * Request codes tell results apart in onActivityResult. Only requestCodeRegister is acted on
     * there.
     */
    private final int requestCodeRegister = 1;
    private final int requestCodeForgetPw = 2;
    private UserInfoModelDao userInfoDao;
    /**
     * Both hold the values last passed to login(), and onStringResponse reads them when it saves
     * the user row. When the login button is used, password holds the encrypted form.
     */
    private String username;
    private String password;

    @Override
    public void initWidget(View... params) {
        super.initWidget(params);
        setBarTitleTx("登录");
        setBarRightTx("注册");
        // The bar's right-hand "注册" control opens registration and expects a result back under
        // requestCodeRegister.
        getBarRightRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, RegisterActivity.class), requestCodeRegister);
            }
        });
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册进来的
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeRegister) {
            // After registration, the returned name and password extras go straight into login().
            // This path does not run validateInput or EncryptUtils.encrypt.
            login(data.getStringExtra("name"), data.getStringExtra("password"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, or the binder finds no views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This overwrites the username field every time the screen resumes, so the box shows
        // whatever name was last saved by login().
        username = PreferenceUtils.getString(mContext, "USER_NAME");
        loginUsernameEt.setText(username);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login call still in flight, since its tag matches the NET_LOGIN_ID set in
        // login().
        OkHttpUtils.getInstance().cancelTag(CommonUrl.NET_LOGIN_ID);
    }

    @Override
    public void onStringResponse(String json, Response response, int id) {
        super.onStringResponse(json, response, id);
        // Replies under other ids fall through to super only. That includes the user-record post
        // sent below.
        if (id == CommonUrl.NET_LOGIN_ID) {
            LoginModel loginModel = mGson.fromJson(json, LoginModel.class);
            // Any result other than "1" leaves the screen open and does nothing more here.
            if (loginModel.getResult().equals("1")) {
                // Posts the shared MyApplication.mAddUserRecordModel with the session cookie. Its
                // reply comes back under NET_ADD_USER_RECORD_ID and is not used by this method.
                OkHttpUtils.postString()
                        .url(CommonUrl.Url_Add_UserRecord)
                        .tag(CommonUrl.NET_ADD_USER_RECORD_ID)
                        .content(mGson.toJson(MyApplication.mAddUserRecordModel))
                        .mediaType(CommonUrl.JSON)
                        .id(CommonUrl.NET_ADD_USER_RECORD_ID)
                        .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                        .build().execute(new MyStringCallback(mContext, "", this, false));

                // 保存用户登录信息
                userInfoDao = MyApplication.getMyApplication().getUserInfoModelDao();
                // unique() returns null when no row has this user id, and that choice picks insert
                // or update below.
                UserInfoModel userInfoModel = userInfoDao.queryBuilder()
                        .where(UserInfoModelDao.Properties.UserId.eq(loginModel.getBody()))
                        .build()
                        .unique();
                if (userInfoModel == null) {
                    // A new row uses the phone number as both name and username. It stores the
                    // password as sent and the current time as the request time.
                    userInfoModel = new UserInfoModel(loginModel.getBody(), username, password, username, System.currentTimeMillis());
                    userInfoDao.insertOrReplace(userInfoModel);
                } else {
                    userInfoModel.setName(username);
                    userInfoModel.setUsername(username);
                    userInfoModel.setPassWord(password);
                    userInfoModel.setRequestTime(System.currentTimeMillis());
                    userInfoDao.update(userInfoModel);
                }
                // USER_ID is written before finish(), so the screen returned to can read the
                // logged-in id.
                PreferenceUtils.putString(mContext, "USER_ID", loginModel.getBody());
                finish();
            }
        }
    }

    @OnClick({R.id.login_forgetpw_tv, R.id.login_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_forgetpw_tv:
                startActivityForResult(new Intent(mContext, ForgetPWActivity.class), requestCodeForgetPw);
                break;
            case R.id.login_bt:
                username = loginUsernameEt.getText().toString().trim();
                password = loginPasswordEt.getText().toString().trim();
                // validateInput returns true on an error, which is why the result is negated here.
                if (!validateInput()) {
                    // Encryption happens after validation, so the length check sees the plain text
                    // the user typed.
                    password = EncryptUtils.encrypt(password);
                    login(username, password);
                }
                break;
            default:
                break;
        }
    }

    private void login(String username, String password) {
        this.username = username;
        this.password = password;
        // 保存用户名
        PreferenceUtils.putString(mContext, "USER_NAME", this.username);
        // Gson turns this map into a JSON object with userName and password keys.
        Map params = new HashMap<>();
        params.put("userName", this.username);
        params.put("password", this.password);
        OkHttpUtils.postString()
                .url(CommonUrl.Url_Login)
                .tag(CommonUrl.NET_LOGIN_ID)
                .id(CommonUrl.NET_LOGIN_ID)
                .content(mGson.toJson(params))
                .mediaType(CommonUrl.JSON)
                .addHeader("cookie", MyApplication.getMyApplication().getCookie())
                .build()
                .connTimeOut(CommonUrl.timeOut)
                .readTimeOut(CommonUrl.timeOut)
                .writeTimeOut(CommonUrl.timeOut)
                .execute(new MyStringCallback(mContext, "登陆中...", this, true, false));
    }

    /**
     * 校验输入，有错误时提示并返回 true
     */
    private boolean validateInput() {
        // The checks run in order, and the first failure shows its toast and returns true. For
        // example, a valid number with password "12345" fails the length check. Only a lower bound
        // of 6 is enforced, so a 20-character password passes.
        if (username.isEmpty()) {
            showToast("请输入手机号");
            return true;
        }
        if (!StringUtils.isMobileNumber(username)) {
            showToast("请输入正确的手机号");
            return true;
        }
        if (password.isEmpty()) {
            showToast("请输入登录密码");
            return true;
        }
        if (password.length() < 6) {
            showToast("密码长度为 6-16位");
            return true;
        }
        return false;
    }

}
