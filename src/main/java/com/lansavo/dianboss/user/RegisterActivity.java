/*
 * Handles both account registration and password reset on one form, chosen by the EXTRA_MODE int,
 * which defaults to register. The send-code button runs a one-second Handler countdown on the main
 * looper and asks the server for an auth code. The submit button checks the three fields and calls
 * register or resetPassword. Both calls answer with a token and user, and a 200 status logs the
 * user in through AppUtils.onLoginSuccess.
 */
package com.lansavo.dianboss.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.ToastUtil;
import app.sytarex.TrackStore;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.TokenAndUserBean;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration, or a password reset by EXTRA_MODE, both by phone number and auth code. Either one
 * ends logged in through AppUtils.onLoginSuccess.
 */
public class RegisterActivity extends BaseActivity {

    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final int MODE_REGISTER = 0;
    public static final int MODE_RESET_PASSWORD = 1;

    public EditText phoneEdit, codeEdit, passwordEdit;
    public TextView sendCodeView;
    /**
     * Set once in onCreate. Any value other than MODE_REGISTER is treated as a reset.
     */
    public int mode;
    /**
     * Seconds left before the send-code button works again. It is shared between ticks and put
     * back to 60 when the countdown ends.
     */
    public int countDown = 60;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGISTER);
        setTitle(mode == MODE_REGISTER ? "注册" : "忘记密码");
        phoneEdit = findViewById(R.id.ll);
        codeEdit = findViewById(R.id.y1);
        passwordEdit = findViewById(R.id.nl);
        sendCodeView = findViewById(R.id.hw);
        // Prefills the phone from the caller's KEY_MOBILE_NUMBER extra.
        phoneEdit.setText(getIntent().getStringExtra("KEY_MOBILE_NUMBER"));

        sendCodeView.setOnClickListener(v -> {
            // Only the length is checked, so any 11 characters pass. A 10-digit number stops here,
            // with no request and no countdown.
            if (phoneEdit.getText().toString().length() != 11) {
                ToastUtil.showToast(RegisterActivity.this, "手机号为11位数字!");
                return;
            }
            // Same 60-second countdown as EditPasswordActivity.
            sendCodeView.setClickable(false);
            // Each tick lowers countDown and shows it. Ticks at 1 to 59 s show 59 down to 1, and
            // the tick at 60 s finds countDown at 1, then restores the label and clickability.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countDown > 1) {
                        countDown--;
                        sendCodeView.setText(countDown + "");
                        handler.postDelayed(this, 1000);
                    } else {
                        countDown = 60;
                        sendCodeView.setText("获取验证码");
                        sendCodeView.setClickable(true);
                    }
                }
            }, 1000);
            // The request goes out after the countdown has started, so a failed send still locks
            // the button for the full minute.
            ApiClient.apiService().requestAuthCode(phoneEdit.getText().toString()).enqueue(new Callback<BaseDataModel<Object>>() {
                @Override
                public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                    // A non-200 HTTP code shows the same timeout toast as a network failure.
                    if (response.code() != 200) {
                        onFailure(call, new Throwable("网络异常！"));
                        return;
                    }
                    BaseDataModel<Object> dataModel = response.body();
                    // Envelope status 200 confirms the send. Any other status shows the server's
                    // message instead.
                    ToastUtil.showToast(RegisterActivity.this, dataModel.status == 200 ? "验证码已发送" : dataModel.message);
                }

                @Override
                public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                    ToastUtil.showToast(RegisterActivity.this, "网络超时，请重试。");
                }
            });
        });

        findViewById(R.id.gs).setOnClickListener(v -> {
            String mobile = phoneEdit.getText().toString();
            String authCode = codeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // Checks run in order (phone length, auth code, password), and the first failing one
            // shows its toast and stops.
            if (mobile.length() != 11) {
                ToastUtil.showToast(RegisterActivity.this, "手机号为11位数字!");
                return;
            }
            if (authCode.isEmpty()) {
                ToastUtil.showToast(RegisterActivity.this, "验证码不能为空");
                return;
            }
            if (password.isEmpty()) {
                ToastUtil.showToast(RegisterActivity.this, "密码不能为空!");
                return;
            }
            // Registration also sends TrackStore's track cid, while reset sends only phone,
            // password and code. Both return the same TokenAndUserBean envelope.
            Call<BaseDataModel<TokenAndUserBean>> call = mode == MODE_REGISTER
                    ? ApiClient.apiService().register(mobile, password, authCode, TrackStore.getTrackCid())
                    : ApiClient.apiService().resetPassword(mobile, password, authCode);
            call.enqueue(new Callback<BaseDataModel<TokenAndUserBean>>() {
                @Override
                public void onResponse(Call<BaseDataModel<TokenAndUserBean>> call, Response<BaseDataModel<TokenAndUserBean>> response) {
                    if (response.code() != 200) {
                        onFailure(call, new Throwable("网络异常！"));
                        return;
                    }
                    BaseDataModel<TokenAndUserBean> dataModel = response.body();
                    if (dataModel.status == 200) {
                        // Success in either mode logs the user in with the returned token and
                        // user, then hides the keyboard.
                        AppUtils.onLoginSuccess(RegisterActivity.this, dataModel.data.getToken(), dataModel.data.getUser());
                        AppUtils.hideKeyboard(RegisterActivity.this);
                    } else {
                        // Any other status shows the envelope message and leaves the form as
                        // filled.
                        ToastUtil.showToast(RegisterActivity.this, dataModel.message);
                    }
                }

                @Override
                public void onFailure(Call<BaseDataModel<TokenAndUserBean>> call, Throwable t) {
                    ToastUtil.showToast(RegisterActivity.this, "网络超时，请重试。");
                }
            });
        });
    }
}
