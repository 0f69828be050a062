/*
 * Drives the login screens end to end under Robolectric against the test backend, asserting each
 * step by its toast text, the activity started next, and what ends up in AppUtils, MMKV and
 * AnalyticsAgent. Each test builds its own activities, and the activities started from them are
 * reached through next. Every check that follows a click waits for the toast that the server
 * answer produces. Analytics events are counted from the list's size just before the action, so
 * earlier events in the list never shift the index being checked.
 */
package com.lansavo.dianboss.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.OneKeyLoginHelper;
import lib.analytics.sdk.AnalyticsAgent;

public class LoginTest extends AppTestCase {

    /** No token, one-key login fails, password login reaches the main screen. */
    @Test
    public void splashWithoutTokenFallsBackToPasswordLoginThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginByPasswordActivity login = next(splash, LoginByPasswordActivity.class);
        ((EditText) login.findViewById(R.id.ll)).setText("13800000002");
        ((EditText) login.findViewById(R.id.nl)).setText("123456");
        ((CheckBox) login.findViewById(R.id.of)).setChecked(true);
        click(login, R.id.ku);
        MainActivity main = next(login, MainActivity.class);
        // The seeded account 13800000002 logs in as type 5, the highest of the paid tiers 1 to 5
        // that the backend lists.
        assertEquals(5, AppUtils.getUserType());
        assertTrue(!AppUtils.getUserToken().isEmpty());
    }

    /**
     * Replaces the field's whole text, so a later call overwrites the value from an earlier one
     * instead of appending to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so the expected text must differ from the toast shown
     * just before it; otherwise the wait is met at once, before the click's own answer arrives.
     */
    private static void toastAfterClick(Activity activity, int id, String toast) {
        click(activity, id);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each wrong input is refused with its message, and so is a wrong password. */
    @Test
    public void passwordLoginRefusesWrongInput() {
        // Built directly rather than through the splash, so no one-key attempt runs first.
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.of)).setChecked(false);
        // The agreement box is checked before any field, so with every field empty it is the box
        // that is refused first.
        toastAfterClick(login, R.id.ku, "请勾选服务协议隐私政策!");
        ((CheckBox) login.findViewById(R.id.of)).setChecked(true);
        toastAfterClick(login, R.id.ku, "手机号不能为空!");
        type(login, R.id.ll, "1380000000");
        // Ten digits, one short of the required eleven, gives the length message rather than the
        // empty message.
        toastAfterClick(login, R.id.ku, "手机号为11位数字!");
        type(login, R.id.ll, "13800000002");
        toastAfterClick(login, R.id.ku, "密码不能为空!");
        type(login, R.id.nl, "654321");
        // 654321 is not the seeded password, so the backend answers 401 with this message and the
        // app shows it as is.
        toastAfterClick(login, R.id.ku, "手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves the stored token as an empty string, not null.
        assertEquals("", AppUtils.getUserToken());
        // the password goes in the request body, not in the address
        assertFalse(ApiClient.apiService().login("13800000002", "654321").request().url().toString().contains("654321"));
    }

    /** Register a new number with its auth code, then reset a seeded user's password. */
    @Test
    public void registerAndResetPasswordFromLoginScreen() {
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        type(login, R.id.ll, "13800000009");
        click(login, R.id.hq);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The number typed on the login screen is carried over to the register screen.
        assertEquals("13800000009", text(register, R.id.ll));
        toastAfterClick(register, R.id.hw, "验证码已发送");
        assertFalse(register.findViewById(R.id.hw).isClickable());
        type(register, R.id.nl, "abcdef");
        type(register, R.id.y1, "000000");
        // "abcdef" passes the backend's six-character minimum, so the wrong code is what gets
        // refused.
        toastAfterClick(register, R.id.gs, "验证码错误");
        // Only the code the backend last issued for this number is accepted.
        type(register, R.id.y1, backend.lastAuthCode("13800000009"));
        click(register, R.id.gs);
        next(register, MainActivity.class);
        // A newly registered number starts as type 0, which the backend treats as a trial user.
        assertEquals(0, AppUtils.getUserType());
        assertEquals("13800000009", MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER"));

        // The login activity from the start of the test is still usable, so the reset flow starts
        // from it.
        type(login, R.id.ll, "13800000003");
        click(login, R.id.qp);
        RegisterActivity reset = next(login, RegisterActivity.class);
        // The forgot-password link opens the same RegisterActivity, titled for resetting.
        assertEquals("忘记密码", text(reset, R.id.vq));
        toastAfterClick(reset, R.id.hw, "验证码已发送");
        type(reset, R.id.y1, backend.lastAuthCode("13800000003"));
        type(reset, R.id.nl, "newpass1");
        click(reset, R.id.gs);
        next(reset, MainActivity.class);
        // After the reset, the app is logged in as seeded user 13800000003, whose type is 1.
        assertEquals(1, AppUtils.getUserType());
    }

    /** The login screen's one-key button; a sign-in token logs in, an unknown one is refused. */
    @Test
    public void oneKeyButtonOnLoginScreen() throws Exception {
        LoginByPasswordActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginByPasswordActivity.class);
        // the splash's attempt left the helper, whose environment check the stand-in fails
        toastAfterClick(login, R.id.na, "请插入SIM卡或开启流量开关!");
        // The helper is released, so the following clicks run with no helper carried over from the
        // splash.
        OneKeyLoginHelper.release();
        ((CheckBox) login.findViewById(R.id.of)).setChecked(false);
        toastAfterClick(login, R.id.na, "请勾选服务协议隐私政策!");
        ((CheckBox) login.findViewById(R.id.of)).setChecked(true);
        click(login, R.id.na);
        // With the box checked, the one-key attempt ends back on a LoginByPasswordActivity, with
        // the data-switch toast.
        next(login, LoginByPasswordActivity.class);
        assertEquals("请开启流量开关!", ShadowToast.getTextOfLatestToast());

        // "bogus" is not a key of the backend's oneKeyTokens map, so the one-key endpoint answers
        // 401 with this message.
        OneKeyLoginHelper.loginWithToken(login, GsonUtils.fromJson("{\"token\":\"bogus\"}", TokenRet.class));
        waitUntil(() -> "一键登录失败，请使用密码登录".equals(ShadowToast.getTextOfLatestToast()));
        // Taken right before the successful login, so get(before) is the first event that login
        // records.
        int before = AnalyticsAgent.getEvents().size();
        OneKeyLoginHelper.loginWithToken(login, GsonUtils.fromJson("{\"token\":\"onekey-demo\"}", TokenRet.class));
        next(login, MainActivity.class);
        assertEquals("一键登录成功！", ShadowToast.getTextOfLatestToast());
        // The demo token maps to 13800000004 in the backend seed, and that number is stored as the
        // logged-in mobile.
        assertEquals("13800000004", MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER"));
        JSONObject event = AnalyticsAgent.getEvents().get(before);
        assertEquals("register", event.getString("event"));
        assertEquals("one_key_login", event.getJSONObject("params").getString("from"));
    }

    /** The login screen reports its own event to the analytics agent, with the app's channel. */
    @Test
    public void loginScreenEventReachesAnalytics() throws Exception {
        int before = AnalyticsAgent.getEvents().size();
        Robolectric.buildActivity(LoginByPasswordActivity.class).setup();
        JSONObject event = AnalyticsAgent.getEvents().get(before);
        assertEquals("login_page_show", event.getString("event"));
        // The event also carries the app's channel, here "normal".
        assertEquals("normal", event.getString("channel"));
        // The generic page_show event is recorded right after login_page_show.
        assertEquals("page_show", AnalyticsAgent.getEvents().get(before + 1).getString("event"));
    }
}
