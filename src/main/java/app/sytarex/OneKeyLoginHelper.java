/*
 * Runs phone-number one-tap login through the PhoneNumberAuthHelper SDK and falls back to password
 * login when no token is obtained. startOneKeyLogin configures the SDK and its page, requests a
 * token and shows a loading dialog. The token listener then either exchanges the token with the
 * backend through loginWithToken or opens LoginByPasswordActivity. The SDK helper and the dialog
 * are static fields shared by the listener and cleared by release. LoginCallback keeps the
 * activity and token so that a failed exchange can be retried through LoginRetryTask.
 */
package app.sytarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.util.EventTracker;

import com.blankj.utilcode.util.GsonUtils;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.lansavo.dianboss.base.SplashActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.TokenAndUserBean;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 一键登录
 */
public class OneKeyLoginHelper {

    public static PhoneNumberAuthHelper authHelper;
    public static Dialog loadingDialog;

    /**
     * 释放 OneKeyLoginHelper 对象
     */
    public static void release() {
        // Only nulls the static references; neither the dialog nor the SDK page is closed here.
        authHelper = null;
        loadingDialog = null;
    }

    public static void startOneKeyLogin(Activity activity) {

        // 初始化SDK
        authHelper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {

            @Override
            public void onTokenSuccess(String ret) {

                // Skips dismissing on a finishing activity, and skips it when the callback arrives
                // before loadingDialog is assigned at the end of startOneKeyLogin.
                if (!activity.isFinishing() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                try {
                    if (ret.contains("")) {
                        EventTracker.logEvent("one_key_page_show");
                    }
                    if (ret.contains("")) {
                        // Closes the SDK page before the token is parsed and sent to the backend
                        // for exchange.
                        authHelper.quitLoginPage();
                        TokenRet tokenRet = GsonUtils.fromJson(ret, TokenRet.class);
                        loginWithToken(activity, tokenRet);
                    }
                } catch (Exception exception) {
                    // An exception from parsing or from starting the request is only printed; no
                    // fallback screen is opened on this path.
                    exception.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {

                if (!activity.isFinishing() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                authHelper.quitLoginPage();
                // CLEAR_TOP with SINGLE_TOP reuses an existing password-login activity in the task
                // instead of stacking a new one.
                activity.startActivity(new Intent(activity, LoginByPasswordActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // Only the splash screen is finished, so that back navigation does not return to
                // it.
                if (activity instanceof SplashActivity) {
                    activity.finish();
                }

                if (ret.contains("")) {
                    ToastUtil.showToast(activity, "请开启流量开关!");
                } else if (ret.contains("")) {
                    ToastUtil.showToast(activity, "");
                }
            }
        });
        authHelper.setAuthSDKInfo(""); //设置AuthSDKInfo
        final AuthUIConfig.Builder configBuilder = new AuthUIConfig.Builder();
        configBuilder.setStatusBarColor(ContextCompat.getColor(activity, R.color.hu));
        configBuilder.setNavColor(ContextCompat.getColor(activity, R.color.hu));
        configBuilder.setLightColor(true);
        configBuilder.setLogBtnText("本机号码注册/登录");
        configBuilder.setLogBtnHeight(44);
        configBuilder.setVendorPrivacyPrefix("");
        configBuilder.setVendorPrivacySuffix("");
        configBuilder.setLogBtnHeight(44);
        configBuilder.setAppPrivacyOne("", "https://m.company.example/nd.jsp?id=522");
        configBuilder.setAppPrivacyTwo("", "https://m.company.example/nd.jsp?id=521");
        configBuilder.setPrivacyState(true);

        // Screen height in dp drives every vertical offset. For 800 dp the logo is at 112, the
        // slogan at 256, the number field at 276 and the login button at 320, with the privacy and
        // switch offsets 132 and 60 less than that base (188 and 260).
        int height = DisplayUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));
        configBuilder.setLogoImgPath("ic_launcher");
        configBuilder.setLogBtnBackgroundPath("bg_rect_round_corner_orange_22dp");
        configBuilder.setLogoOffsetY((int) (height * 0.14));
        configBuilder.setSloganOffsetY((int) (height * 0.32));
        configBuilder.setNumFieldOffsetY((int) (height * 0.32) + 20);
        configBuilder.setLogBtnOffsetY_B((int) (height * 0.4));
        configBuilder.setPrivacyOffsetY_B((int) (height * 0.4) - 132);
        configBuilder.setSwitchOffsetY_B((int) (height * 0.4) - 60);
        authHelper.setAuthUIConfig(configBuilder.create());
        authHelper.getReporter().setLoggerEnable(false);
        // Requests the token with a 5000 ms timeout; the result arrives through the listener
        // passed to getInstance above.
        authHelper.getLoginToken(activity, 5000);
        loadingDialog = DialogUtils.showLoading(activity);
    }

    public static void loginWithToken(Activity activity, TokenRet tokenRet) {
        // Enqueues asynchronously and sends the tracking cid stored by TrackStore along with the
        // SDK token; each call builds a fresh LoginCallback.
        ApiClient.apiService().oauthLogin(TrackStore.getTrackCid(), tokenRet.getToken()).enqueue(new LoginCallback(activity, tokenRet));
    }


    public static final class LoginCallback implements Callback<BaseDataModel<TokenAndUserBean>> {

        public final Activity activity;
        public final TokenRet tokenRet;

        public LoginCallback(Activity activity, TokenRet tokenRet) {
            this.activity = activity;
            this.tokenRet = tokenRet;
        }

        @Override
        public void onResponse(Call<BaseDataModel<TokenAndUserBean>> call, Response<BaseDataModel<TokenAndUserBean>> response) {
            // Non-200 HTTP codes are routed into onFailure, so they get the same retry prompt as
            // network errors.
            if (response.code() != 200) {
                onFailure(call, new Throwable(""));
                return;
            }

            BaseDataModel<TokenAndUserBean> responseData = response.body();
            // Only application status 200 counts as success; 401 and every other status just show
            // the server's message.
            if (responseData.status == 200) {
                ToastUtil.showToast(activity, "一键登录成功！");
                AppUtils.onLoginSuccess(activity, responseData.data.getToken(), responseData.data.getUser());
                EventTracker.trackRegister("one_key_login");
            } else if (responseData.status == 401) {
                ToastUtil.showToast(activity, responseData.message);
            } else {
                ToastUtil.showToast(activity, responseData.message);
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<TokenAndUserBean>> call, Throwable e) {

            // The confirm dialog runs LoginRetryTask, which resends the same token for the same
            // activity.
            DialogUtils.showConfirm(activity, "", new LoginRetryTask(this));
        }
    }


    public static class LoginRetryTask implements Runnable {
        public final LoginCallback loginCallback;

        public LoginRetryTask(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void run() {
            loginWithToken(loginCallback.activity, loginCallback.tokenRet);
        }
    }
}
