/*
 * Collects an agent delivery order and posts it as a JSON body: recipient name, mobile and
 * address, goods id, amount, an optional remark, and the server URLs of two uploaded images. Each
 * image view opens a single-image gallery picker via pickImage, which uploads the compressed JPEG
 * at once and hands the returned string to a PathCallback that stores it in voucherUrl or
 * specificationUrl. Submission requires both URLs to be non-empty, so both uploads must succeed
 * before an order can be sent. Goods id and price can be prefilled from intent extras. A
 * successful submit closes the activity; any other outcome re-enables the button and keeps the
 * input.
 */
package com.lansavo.dianboss.mine.delivery;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import app.ui.ImageUtils;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.util.GlideImageEngine;
import app.api.ApiClient;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.wlh18410866902.chb.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.List;

public class AddDeliveryActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate as strings to prefill the goods id and amount fields.
     */
    public static final String EXTRA_GOOD_ID = "GOOD_ID";
    public static final String EXTRA_PRICE = "PRICE";

    public EditText recipientNameInput;
    public EditText recipientMobileInput;
    public EditText recipientAddressInput;
    public EditText goodsIdInput;
    public EditText moneyInput;
    public ImageView voucherImage;
    public ImageView specificationImage;
    public EditText remarkInput;
    public View submitButton;

    /**
     * Empty until an upload succeeds, and written only from the upload callback; submit refuses to
     * send while either one is empty.
     */
    public String voucherUrl = "";
    public String specificationUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.a3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("上传代发订单信息");

        recipientNameInput = findViewById(R.id.mo);
        recipientMobileInput = findViewById(R.id.lk);
        recipientAddressInput = findViewById(R.id.bi);
        goodsIdInput = findViewById(R.id.i3);
        moneyInput = findViewById(R.id.ev);
        remarkInput = findViewById(R.id.qs);
        voucherImage = findViewById(R.id.np);
        specificationImage = findViewById(R.id.sh);
        submitButton = findViewById(R.id.ef);

        // hasExtra guards keep the layout's own text when a key is absent.
        if (getIntent().hasExtra(EXTRA_PRICE)) {
            moneyInput.setText(getIntent().getStringExtra(EXTRA_PRICE));
        }
        if (getIntent().hasExtra(EXTRA_GOOD_ID)) {
            goodsIdInput.setText(getIntent().getStringExtra(EXTRA_GOOD_ID));
        }
        // Starts the payment through AppUtils; nothing in this activity waits for its result or
        // fills the amount from it.
        findViewById(R.id.i0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startAlipayPayment(activity);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty one, moving the keyboard
                // to that input. Text of only spaces counts as filled, because just isEmpty is
                // tested.
                if (recipientNameInput.getText().toString().isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "收件人姓名不能为空");
                    AppUtils.showKeyboard(recipientNameInput);
                    return;
                }
                if (recipientMobileInput.getText().toString().isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "收件人手机号不能为空");
                    AppUtils.showKeyboard(recipientMobileInput);
                    return;
                }
                if (recipientAddressInput.getText().toString().isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "收件人地址不能为空");
                    AppUtils.showKeyboard(recipientAddressInput);
                    return;
                }
                if (goodsIdInput.getText().toString().isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "商品编号不能为空");
                    AppUtils.showKeyboard(goodsIdInput);
                    return;
                }
                if (moneyInput.getText().toString().isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "支付金额不能为空");
                    AppUtils.showKeyboard(moneyInput);
                    return;
                }
                // The image checks only show a message, as there is no text input to focus.
                if (voucherUrl.isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "请选择支付凭证");
                    return;
                }
                if (specificationUrl.isEmpty()) {
                    ToastUtil.showToast(AddDeliveryActivity.this, "请选择规格图片");
                    return;
                }
                // Values go out exactly as typed, the amount included, as strings; the remark is
                // sent even when empty.
                JsonObject postData = new JsonObject();
                postData.addProperty("goodsId", goodsIdInput.getText().toString());
                postData.addProperty("money", moneyInput.getText().toString());
                postData.addProperty("recipientAddress", recipientAddressInput.getText().toString());
                postData.addProperty("recipientMobile", recipientMobileInput.getText().toString());
                postData.addProperty("recipientName", recipientNameInput.getText().toString());
                postData.addProperty("remark", remarkInput.getText().toString());
                postData.addProperty("specificationUrl", specificationUrl);
                postData.addProperty("voucherUrl", voucherUrl);
                // The button stays disabled until the answer, so one tap sends one order.
                submitButton.setEnabled(false);
                // The JsonObject is serialized with Gson and sent with an explicit JSON media type
                // through the okhttp RequestBody.create(MediaType, String) form.
                ApiClient.apiService().createAgentDelivery(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(postData)))
                        .enqueue(new retrofit2.Callback<BaseDataModel<Object>>() {
                            @Override
                            public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                                // A non-200 code() reaches the failure handler, which shows the
                                // network message. The form stays open with its input, so it can be
                                // resubmitted.
                                if (response.code() != 200) {
                                    onFailure(call, new Throwable());
                                    return;
                                }
                                BaseDataModel<Object> result = response.body();
                                // Only a body status of 200 counts as created. Any other status
                                // re-enables the button and shows the server's message in a tip
                                // dialog.
                                if (result.status == 200) {
                                    ToastUtil.showToast(activity, "提交成功");
                                    finish();
                                } else {
                                    submitButton.setEnabled(true);
                                    DialogUtils.showTip(activity, result.message);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                                // Re-enabled so the same form can be sent again.
                                submitButton.setEnabled(true);
                                ToastUtil.showToast(activity, "网络异常！");
                            }
                        });
            }
        });
        voucherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image view writes only its own field. Picking again replaces the URL only
                // once the new upload succeeds, so a failed upload keeps the earlier URL.
                pickImage(voucherImage, new PathCallback() {
                    @Override
                    public void onPathReceived(String path) {
                        voucherUrl = path;
                    }
                });
            }
        });
        specificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(specificationImage, new PathCallback() {
                    @Override
                    public void onPathReceived(String path) {
                        specificationUrl = path;
                    }
                });
            }
        });


    }

    // Picks one image, uploads the compressed file and hands the returned URL to the callback
    private void pickImage(ImageView imageView, @NonNull PathCallback callback) {


        // Single-selection mode with a limit of one, JPEG output and compression at quality 50
        // mean the first result's compress path is the file that gets uploaded.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.sp)
                .isZoomAnim(true)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .imageFormat(PictureMimeType.ofJPEG())
                .isCompress(true)
                .compressQuality(50)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        try {
                            // If anything throws while the file and request body are built, it
                            // happens before the loading dialog exists; the catch below only
                            // prints the trace.
                            File imgFile = FileUtils.getFileByPath(result.get(0).getCompressPath());
                            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), imgFile);
                            // Sent under the form field "file", with a file name made from the
                            // current time in milliseconds, so each upload gets a different name.
                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", "img_" + System.currentTimeMillis() + ".jpeg", body);
                            Dialog dialog = DialogUtils.showLoading(activity);
                            ApiClient.apiService().uploadAgentThumb(part)
                                    .enqueue(new retrofit2.Callback<BaseDataModel<Object>>() {
                                        @Override
                                        public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                                            // Dismiss first, so the loading dialog closes on every
                                            // outcome, including a non-200 code().
                                            dismissDialog(dialog);
                                            if (response.code() != 200) {
                                                onFailure(call, new Throwable());
                                                return;
                                            }
                                            BaseDataModel<Object> res = response.body();
                                            // The body's data is cast to String and passed on as
                                            // the image URL. The preview is then drawn from the
                                            // local compressed file, with corners rounded at
                                            // radius 12, not from that URL.
                                            if (res != null && res.status == 200) {
                                                ToastUtil.showToast(activity, "上传图片成功");
                                                callback.onPathReceived((String)res.data);
                                                ImageUtils.loadRoundedImageWithRadius(activity, imgFile, imageView, 12);
                                            } else if (res != null) {
                                                DialogUtils.showTip(activity, res.message);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                                            // Dismissed here too, so a network failure does not
                                            // leave the loading dialog open.
                                            dismissDialog(dialog);
                                            ToastUtil.showToast(activity, "网络异常！");
                                        }
                                    });
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }





    /**
     * Receives the string returned as data by a successful upload; pickImage calls it only when
     * the body status is 200.
     */
    public interface PathCallback {
        void onPathReceived(String url);
    }

}
