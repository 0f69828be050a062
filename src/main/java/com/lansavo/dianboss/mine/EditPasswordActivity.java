/*
 * Changes the user's password, confirmed by a verification code requested for the mobile number
 * stored in MMKV. Tapping the resend view starts a 60-second countdown on a Handler and requests a
 * code at the same moment. Submitting checks the fields locally, then calls changePassword. On
 * success it opens the password login screen in a cleared task and removes the stored token.
 * onDestroy clears any pending countdown ticks.
 */
package com.lansavo.dianboss.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.sytarex.ToastUtil;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPasswordActivity extends BaseActivity {

    public EditText passwordEdit, confirmPasswordEdit, codeEdit;
    public TextView resendCodeView;
    public String mobileNum;
    /**
     * Seconds left in the resend countdown; the runnable resets it to 60 when the countdown ends,
     * ready for the next tap.
     */
    public int countDown = 60;
    /**
     * Created when the activity is constructed on the main thread, so the posted ticks run there
     * and can touch resendCodeView.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        passwordEdit = findViewById(R.id.nl);
        confirmPasswordEdit = findViewById(R.id.eh);
        codeEdit = findViewById(R.id.y1);
        resendCodeView = findViewById(R.id.hw);
        mobileNum = MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER");
        TextView mobileNumView = findViewById(R.id.lm);
        mobileNumView.setText(mobileNum);
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further taps while the countdown runs, so one tap cannot start a second
                // tick chain or a second code request.
                resendCodeView.setClickable(false);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick moves 60 to 59 and shows "59", and each later tick
                        // lowers it by one. When the tick finds 1, it resets to 60, clears the
                        // label and re-enables the view, so the labels run from 59 down to 1 over
                        // about 60 seconds.
                        if (countDown > 1) {
                            countDown--;
                            resendCodeView.setText(countDown + "");
                            //每隔1000 毫秒重复执行
                            handler.postDelayed(this, 1000);
                        } else {
                            countDown = 60;//60s
                            resendCodeView.setText("");
                            resendCodeView.setClickable(true);
                        }
                    }
                };
                // The first tick is delayed by one second, so the label keeps its old text for
                // that first second.
                handler.postDelayed(runnable, 1000);

                // The code request runs alongside the countdown; a failed request does not stop
                // the countdown or re-enable the view.
                ApiClient.apiService().requestAuthCode(mobileNum).enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                        if (response.code() != 200) {
                            onFailure(call, new Throwable(""));
                            return;
                        }
                        BaseDataModel dataModel = response.body();
                        if (dataModel.status == 200) {
                            ToastUtil.showToast(EditPasswordActivity.this, "");
                        } else {
                            ToastUtil.showToast(EditPasswordActivity.this, dataModel.message + " code:" + dataModel.status);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        ToastUtil.showToast(EditPasswordActivity.this, "");
                    }
                });
            }
        });

        findViewById(R.id.gs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty password field, then a mismatch, then an empty
                // code. The first that fails shows its toast and stops the submit. Only emptiness
                // and equality are checked.
                if (passwordEdit.getText().toString().isEmpty() || confirmPasswordEdit.getText().toString().isEmpty()) {
                    ToastUtil.showToast(EditPasswordActivity.this, "密码不能为空");
                    return;
                }
                if (!TextUtils.equals(passwordEdit.getText().toString(), confirmPasswordEdit.getText().toString())) {
                    ToastUtil.showToast(EditPasswordActivity.this, "");
                    return;
                }
                if (codeEdit.getText().toString().isEmpty()) {
                    ToastUtil.showToast(EditPasswordActivity.this, "验证码不能为空");
                    return;
                }
                // Only the new password and the code are sent; the confirmation field is checked
                // on this device only.
                ApiClient.apiService().changePassword(passwordEdit.getText().toString(), codeEdit.getText().toString()).enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                        if (response.code() != 200) {
                            onFailure(call, new Throwable(""));
                            return;
                        }
                        BaseDataModel dataModel = response.body();
                        if (dataModel.status == 200) {
                            ToastUtil.showToast(EditPasswordActivity.this, "");
                            // NEW_TASK with CLEAR_TASK removes every existing activity from the
                            // task, so Back cannot return to signed-in screens; the stored token
                            // is then removed from MMKV.
                            EditPasswordActivity.this.startActivity(new Intent(EditPasswordActivity.this, LoginByPasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            MMKV.defaultMMKV().remove("KEY_USER_TOKEN");
                        } else {
                            ToastUtil.showToast(EditPasswordActivity.this, dataModel.message + " code:" + dataModel.status);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        ToastUtil.showToast(EditPasswordActivity.this, "");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including a running countdown
        // tick, so no tick touches views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ab;
    }
}
