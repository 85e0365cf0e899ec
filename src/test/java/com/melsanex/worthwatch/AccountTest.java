/*
 * Drives the account screens end to end under Robolectric against the server from ServerTestBase:
 * register, log in, validate login input, count wrong verification codes, reset a password and
 * change it with a session. Helpers type into fields and tap views by id, and sendCode clears
 * toasts, taps the code label and waits for the reply toast. Each test types the code it reads
 * from server.codeFor. Outcomes are checked through toasts, started intents, activity finishing,
 * the saved user id, the user DAO and the server's user records.
 */
package com.melsanex.worthwatch;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melsanex.worthwatch.baselibs.utils.EncryptUtils;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.models.bean.UserInfoModel;
import com.melsanex.worthwatch.ui.base.MyApplication;
import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.personal.DisclaimerActivity;
import com.melsanex.worthwatch.ui.personal.login.ForgetPWActivity;
import com.melsanex.worthwatch.ui.personal.login.LoginActivity;
import com.melsanex.worthwatch.ui.personal.login.ModifyPasswordActivity;
import com.melsanex.worthwatch.ui.personal.login.MyAccountActivity;
import com.melsanex.worthwatch.ui.personal.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestBase {
    /**
     * An 11-digit mobile number that passes the login checks, unlike the five-digit one in the
     * input test.
     */
    private static final String PHONE = "13912345678";

    /** A tap as a user makes it: ButterKnife takes one tap a frame. */
    private static void tap(Activity activity, int id) {
        // Idling the main looper first runs any work posted by the previous tap, so taps made back
        // to back each register.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String userId() {
        // The tests treat an empty saved id as logged out.
        return PreferenceUtils.getString(MyApplication.getMyApplication(), "USER_ID");
    }

    private void sendCode(Activity screen, int phoneField, int codeLabel, String phone) throws Exception {
        type(screen, phoneField, phone);
        // Resetting first lets the wait below see only the toast this tap produces.
        ShadowToast.reset();
        tap(screen, codeLabel);
        // Waits for any toast, success or refusal; callers assert its text themselves.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Registers through RegisterActivity and returns the result it hands back to LoginActivity. */
    private Intent register(String phone, String password) throws Exception {
        // A fresh register screen each call, so one test can register after an earlier screen was
        // left in another state.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        sendCode(register, R.id.register_username_et, R.id.register_code_time_tv, phone);
        assertEquals("验证码发送成功，请注意查收！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password_et, password);
        // The code typed is the one the server issued for this phone, so the registration
        // succeeds.
        type(register, R.id.register_code_et, server.codeFor(phone));
        tap(register, R.id.register_bt);
        // The screen finishes only after the registration is accepted.
        TestSupport.waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        return shadowOf(register).getResultIntent();
    }

    private LoginActivity login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_password_et, password);
        tap(login, R.id.login_bt);
        return login;
    }

    @Test
    public void registerThenLoginSavesTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBarRightRl().performClick();
        // The register screen is opened for a result, which is captured here and fed back to the
        // login screen below.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        Intent result = register(PHONE, "secret1");
        assertEquals(PHONE, result.getStringExtra("name"));
        // The password comes back encrypted, not in plain text.
        assertEquals(EncryptUtils.encrypt("secret1"), result.getStringExtra("password"));
        // Counting records first lets the wait below detect the single record this login adds.
        int records = server.userRecords().size();
        // Handing the result back makes LoginActivity log in with the returned credentials and
        // finish.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, result);
        TestSupport.waitUntil(login::isFinishing);
        TestSupport.waitUntil(() -> server.userRecords().size() == records + 1);
        // The new record must carry the session cookie set by the login.
        assertTrue(String.valueOf(server.userRecords().get(records).get("cookie_header")).startsWith("SESSION="));
        List<UserInfoModel> users = MyApplication.getMyApplication().getUserInfoModelDao().loadAll();
        assertEquals(1, users.size());
        // The single stored user has the id saved in preferences and the registered phone.
        assertEquals(userId(), users.get(0).getUserId());
        assertEquals(PHONE, users.get(0).getUsername());

        LoginActivity again = login(PHONE, "secret1"); // the same row is updated
        TestSupport.waitUntil(again::isFinishing);
        // Still one row: logging in again with the same phone adds no user.
        assertEquals(1, MyApplication.getMyApplication().getUserInfoModelDao().loadAll().size());
        // A fresh login screen prefills the phone saved by the last login.
        assertEquals(PHONE, ((TextView) Robolectric.buildActivity(LoginActivity.class).setup().get()
                .findViewById(R.id.login_username_et)).getText().toString());
    }

    @Test
    public void loginChecksItsInputAndOpensForgottenPassword() throws Exception {
        // Each row breaks one rule: empty phone, five-digit phone, empty password, five-character
        // password; the message at the same index is the expected toast.
        String[][] inputs = {{"", "secret1"}, {"12345", "secret1"}, {PHONE, ""}, {PHONE, "12345"}};
        String[] messages = {"请输入手机号", "请输入正确的手机号", "请输入登录密码", "密码长度为 6-16位"};
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < inputs.length; i++) {
            type(login, R.id.login_username_et, inputs[i][0]);
            type(login, R.id.login_password_et, inputs[i][1]);
            tap(login, R.id.login_bt);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid inputs closed the screen.
        assertFalse(login.isFinishing());
        tap(login, R.id.login_forgetpw_tv);
        assertEquals(ForgetPWActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongRegisterCodesAreCountedAndTakenPhonesRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.register_agreement_tv);
        Intent disclaimer = shadowOf(register).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        // Tapping the agreement opens the disclaimer screen, whose text begins with the agreement
        // title.
        assertTrue(((TextView) agreement.findViewById(R.id.disclaimer_tx)).getText().toString().startsWith("用户协议"));

        sendCode(register, R.id.register_username_et, R.id.register_code_time_tv, PHONE);
        TextView label = register.findViewById(R.id.register_code_time_tv);
        // A successful send starts the countdown on the label, which reads 59s at this point.
        assertEquals("59s", label.getText().toString());
        // Picks a six-digit code that is certain to differ from the real one.
        String wrong = server.codeFor(PHONE).equals("000000") ? "111111" : "000000";
        type(register, R.id.register_password_et, "secret1");
        type(register, R.id.register_code_et, wrong);
        // Three wrong submissions in a row; afterwards the countdown is reset, so a new code can
        // be requested.
        for (int i = 0; i < 3; i++) {
            tap(register, R.id.register_bt);
            // The sleep gives each reply time to arrive before the next tap.
            Thread.sleep(100);
            TestSupport.waitUntil(() -> true);
        }
        assertEquals("重新获取验证码", label.getText().toString());
        assertTrue(label.isEnabled());
        assertFalse(register.isFinishing());

        // The phone then registers with a fresh code, so a second register screen is refused when
        // it asks for a code.
        register(PHONE, "secret1");
        RegisterActivity second = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        sendCode(second, R.id.register_username_et, R.id.register_code_time_tv, PHONE);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        ForgetPWActivity unknown = Robolectric.buildActivity(ForgetPWActivity.class).setup().get();
        sendCode(unknown, R.id.forget_pw_username_et, R.id.forget_pw_code_time_tv, PHONE);
        // A code request for a phone not yet registered is refused on the reset screen.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        register(PHONE, "secret1");
        ForgetPWActivity forget = Robolectric.buildActivity(ForgetPWActivity.class).setup().get();
        sendCode(forget, R.id.forget_pw_username_et, R.id.forget_pw_code_time_tv, PHONE);
        type(forget, R.id.forget_pw_password_et, "newpass1");
        type(forget, R.id.forget_pw_code_et, server.codeFor(PHONE));
        tap(forget, R.id.forget_pw_bt);
        TestSupport.waitUntil(forget::isFinishing);

        // The old password no longer logs in, so this screen stays open.
        LoginActivity old = login(PHONE, "secret1");
        Thread.sleep(100);
        TestSupport.waitUntil(() -> true);
        assertFalse(old.isFinishing());
        LoginActivity renewed = login(PHONE, "newpass1");
        TestSupport.waitUntil(renewed::isFinishing);
        // Only the login with the new password saves a user id.
        assertFalse(userId().isEmpty());
    }

    @Test
    public void modifyPasswordNeedsTheSession() throws Exception {
        ModifyPasswordActivity noSession = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(noSession, R.id.modify_pw_old_et, "secret1");
        type(noSession, R.id.modify_pw_new_et, "newpass1");
        type(noSession, R.id.modify_pw_new_confirm_et, "newpass2");
        tap(noSession, R.id.modify_pw_bt);
        // The mismatch toast is checked right after the tap, with no wait for the server.
        assertEquals("重复输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(noSession, R.id.modify_pw_new_confirm_et, "newpass1");
        tap(noSession, R.id.modify_pw_bt);
        Thread.sleep(100);
        TestSupport.waitUntil(() -> true);
        // With matching passwords but no session, no screen is started.
        assertNull(shadowOf(noSession).getNextStartedActivity());

        register(PHONE, "secret1");
        // Registering and logging in give the application the session cookie the change below
        // needs.
        TestSupport.waitUntil(login(PHONE, "secret1")::isFinishing);
        assertNotNull(MyApplication.getMyApplication().getCookie());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        tap(account, R.id.my_account_pw_tv);
        Intent toModify = shadowOf(account).getNextStartedActivity();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, toModify).setup().get();
        type(modify, R.id.modify_pw_old_et, "wrongold");
        type(modify, R.id.modify_pw_new_et, "newpass1");
        type(modify, R.id.modify_pw_new_confirm_et, "newpass1");
        tap(modify, R.id.modify_pw_bt);
        // A wrong old password is refused and leaves the user logged in.
        TestSupport.waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(userId().isEmpty());
        assertNull(shadowOf(modify).getNextStartedActivity());
        type(modify, R.id.modify_pw_old_et, "secret1");
        tap(modify, R.id.modify_pw_bt);
        // A successful change logs the user out: the saved id is cleared and the user table is
        // emptied.
        TestSupport.waitUntil(() -> userId().isEmpty());
        assertEquals(0, MyApplication.getMyApplication().getUserInfoModelDao().loadAll().size());
        Intent back = shadowOf(modify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_CLEAR_TOP is set on the intent back to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // The new password now logs in.
        TestSupport.waitUntil(login(PHONE, "newpass1")::isFinishing);
    }
}
