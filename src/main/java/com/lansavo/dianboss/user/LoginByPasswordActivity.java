/*
 * Runs the password login screen: it prefills the phone number and wires buttons to registration,
 * password reset, one-key login, password login and two web pages, then logs a page-show event.
 * Password login checks the fields in a fixed order, then sends a login request through ApiClient
 * and handles the reply in the callback. Only a body status of 200 leads to
 * AppUtils.onLoginSuccess. The agreement checkbox starts checked and gates both login paths.
 */
package com.lansavo.dianboss.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.OneKeyLoginHelper;
import app.sytarex.ToastUtil;
import app.util.EventTracker;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.TokenAndUserBean;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginByPasswordActivity extends AppCompatActivity {
    public static String TAG = LoginByPasswordActivity.class.getSimpleName();
    public EditText phoneEditText;
    public EditText passwordEditText;
    public CheckBox agreementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        phoneEditText = findViewById(R.id.ll);
        passwordEditText = findViewById(R.id.nl);
        agreementCheckBox = findViewById(R.id.of);
        agreementCheckBox.setChecked(true);
        // An explicit extra wins, even when it is empty. Otherwise the number saved in MMKV under
        // the same key is used, or an empty string when none is stored.
        if (getIntent().hasExtra("KEY_MOBILE_NUMBER")) {
            phoneEditText.setText(getIntent().getStringExtra("KEY_MOBILE_NUMBER"));
        } else {
            phoneEditText.setText(MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER", ""));
        }

        findViewById(R.id.hq).setOnClickListener(v -> {
            // Both registration buttons pass the number typed so far. CLEAR_TOP with SINGLE_TOP
            // reuses a RegisterActivity already in the task and clears the activities above it,
            // instead of stacking a new one.
            startActivity(new Intent(LoginByPasswordActivity.this, RegisterActivity.class)
                    .putExtra(RegisterActivity.EXTRA_MODE, RegisterActivity.MODE_REGISTER)
                    .putExtra("KEY_MOBILE_NUMBER", phoneEditText.getText().toString())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            );
        });
        findViewById(R.id.qp).setOnClickListener(v -> {
            startActivity(new Intent(LoginByPasswordActivity.this, RegisterActivity.class)
                    .putExtra(RegisterActivity.EXTRA_MODE, RegisterActivity.MODE_RESET_PASSWORD)
                    .putExtra("KEY_MOBILE_NUMBER", phoneEditText.getText().toString())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            );
        });
        findViewById(R.id.na).setOnClickListener(v -> {
            // 一键登录环境不可用时提示用户
            PhoneNumberAuthHelper auth_helper = OneKeyLoginHelper.authHelper;
            // A null helper skips the environment check, so one-key login is still attempted.
            if (auth_helper != null && !auth_helper.checkEnvAvailable()) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "请插入SIM卡或开启流量开关!");
                return;
            }

            if (!agreementCheckBox.isChecked()) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "请勾选服务协议隐私政策!");
                return;
            }
            OneKeyLoginHelper.startOneKeyLogin(LoginByPasswordActivity.this);
        });
        findViewById(R.id.ku).setOnClickListener(v -> {
            if (!agreementCheckBox.isChecked()) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "请勾选服务协议隐私政策!");
                return;
            }
            if (phoneEditText.getText().toString().isEmpty()) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "手机号不能为空!");
                return;
            }
            // Only the length is checked here, so any 11 characters pass.
            if (phoneEditText.getText().toString().length() != 11) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "手机号为11位数字!");
                return;
            }
            if (passwordEditText.getText().toString().isEmpty()) {
                ToastUtil.showToast(LoginByPasswordActivity.this, "密码不能为空!");
                return;
            }
            ApiClient.apiService().login(phoneEditText.getText().toString(), passwordEditText.getText().toString()).enqueue(new Callback<BaseDataModel<TokenAndUserBean>>() {
                @Override
                public void onResponse(Call<BaseDataModel<TokenAndUserBean>> call, Response<BaseDataModel<TokenAndUserBean>> response) {
                    // A non-200 HTTP code is routed into onFailure, which ignores the throwable's
                    // message and shows the timeout toast.
                    if (response.code() != 200) {
                        onFailure(call, new Throwable("网络异常！"));
                        return;
                    }
                    BaseDataModel<TokenAndUserBean> baseRespData = response.body();
                    // The body's own status decides the outcome: 200 signs in, 401 shows only the
                    // server message, and any other status shows the message with the code
                    // appended, e.g. "msg code:500".
                    if (baseRespData.status == 200) {
                        AppUtils.onLoginSuccess(LoginByPasswordActivity.this, baseRespData.data.getToken(), baseRespData.data.getUser());
                        ToastUtil.showToast(LoginByPasswordActivity.this, "登录成功！");
                        AppUtils.hideKeyboard(LoginByPasswordActivity.this);
                    } else if (baseRespData.status == 401) {
                        ToastUtil.showToast(LoginByPasswordActivity.this, baseRespData.message);
                    } else {
                        String data = baseRespData.message + " code:" + baseRespData.status;
                        ToastUtil.showToast(LoginByPasswordActivity.this, data);
                    }
                }

                @Override
                public void onFailure(Call<BaseDataModel<TokenAndUserBean>> call, Throwable t) {
                    ToastUtil.showToast(LoginByPasswordActivity.this, "网络超时，请重试。");
                }
            });
        });

        // Each of these two links opens a fixed web page through AppUtils.
        findViewById(R.id.s7).setOnClickListener(v -> {
            AppUtils.openWebPage(this, "https://m.company.example/nd.jsp?id=522");
        });

        findViewById(R.id.p3).setOnClickListener(v -> {
            AppUtils.openWebPage(this, "https://m.company.example/nd.jsp?id=521");
        });

        // Logged on each onCreate, so it fires again whenever the activity is recreated.
        EventTracker.logEvent("login_page_show");
    }
}
