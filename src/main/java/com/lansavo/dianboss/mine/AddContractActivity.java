/*
 * Collects the signed-in user's ID number and a province/city/district address, sends them to
 * signContract, and opens the returned signing page. onCreate fills in the name from AppUtils and
 * hooks the address field to a JDCityPicker, which writes the picked names back into that field.
 * It also hooks the submit button, which checks both inputs before making the network call. A
 * loading dialog stays up for the whole request and is dismissed in both callbacks. On success the
 * activity finishes, so pressing back from the signing page skips this form.
 */
package com.lansavo.dianboss.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.wlh18410866902.chb.R;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContractActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("添加合同");

        TextView nameView = findViewById(R.id.mo);
        final EditText idCardEdit = findViewById(R.id.ix);
        final TextView addressView = findViewById(R.id.bi);
        final EditText detailEdit = findViewById(R.id.bj);

        nameView.setText(AppUtils.getUserRealName());

        // Each tap builds a fresh picker and config rather than reusing one; PRO_CITY_DIS asks for
        // all three levels, so onSelected always receives a province, a city and a district.
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDCityPicker cityPickerView = new JDCityPicker();

                JDCityConfig cityConfig =  new JDCityConfig.Builder()
                        .build();

                cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

                cityPickerView.init(activity);
                cityPickerView.setConfig(cityConfig);
                cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // The three names are joined with no separator, so picks P, C and D show
                        // as "PCD"; this exact text later becomes the start of the address sent to
                        // the server.
                        addressView.setText(province.getName() + city.getName() + district.getName());
                    }

                    // Cancelling leaves the field untouched, so it keeps the prompt text or the
                    // earlier pick.
                    @Override public void onCancel() {

                    }
                });

                cityPickerView.showCityPicker();
            }
        });

        // Submit handler: validation runs in order, ID first and then address, and only the first
        // failing check shows a toast.
        findViewById(R.id.ef).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = idCardEdit.getText().toString();

                // Only the length is checked: any 18-character string passes, while 17 or 19
                // characters fail, and the characters themselves are not inspected.
                if(TextUtils.isEmpty(idCard) || idCard.length() != 18) {
                    ToastUtil.showToast(activity, "身份证格式错误！");
                } else {
                    String address = addressView.getText().toString();
                    String detail = detailEdit.getText().toString();

                    // The address is rejected while it still equals the fixed prompt string or is
                    // empty, and the detail must be non-empty; the two are then sent concatenated
                    // with no separator.
                    if(TextUtils.equals(address, "省市区县、乡镇等") || TextUtils.isEmpty(address) || TextUtils.isEmpty(detail)) {
                        ToastUtil.showToast(activity, "地址信息错误！");
                    } else {
                        final Dialog dialog = DialogUtils.showLoading(activity);
                        ApiClient.apiService().signContract(idCard, address + detail).enqueue(new Callback<BaseDataModel<Object>>() {
                            @Override
                            public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                                activity.dismissDialog(dialog);

                                // Two status levels apply: response.code() is the HTTP status,
                                // while model.status is the server's own result code inside the
                                // body.
                                if (response.code() == 200) {
                                    BaseDataModel<Object> model = response.body();

                                    if(model.status == 200) {
                                        // model.data is cast to the signing URL; CLEAR_TOP with
                                        // SINGLE_TOP makes an existing ContractContentActivity at
                                        // the top receive onNewIntent instead of a second
                                        // instance.
                                        startActivity(new Intent(activity, ContractContentActivity.class)
                                                .putExtra("url", (String) model.data)
                                                .putExtra("title", "签署合同")
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

                                        // Finishing here removes the form, so back from the
                                        // signing page does not return to it.
                                        finish();
                                    } else {
                                        DialogUtils.showTip(activity, model.message);
                                    }
                                } else {
                                    // A non-200 HTTP code is routed into onFailure with an empty
                                    // Throwable, so the dialog is dismissed once and the same
                                    // network toast appears.
                                    onFailure(call, new Throwable(""));
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                                activity.dismissDialog(dialog);

                                ToastUtil.showToast(activity, "网络异常！");
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }
}
