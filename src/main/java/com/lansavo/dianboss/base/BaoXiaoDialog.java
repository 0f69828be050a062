/*
 * Puts an image upload behind a fixed key. Only when the typed key matches does the dialog close
 * and a confirmation prompt appear. Confirming opens a single-image gallery picker, and the
 * compressed pick is posted as a multipart part through uploadReimbursement while a loading dialog
 * shows. The owning BaseActivity is kept so the callbacks can show toasts, remove the loading
 * dialog through its UI-thread dismissDialog, and open the chat after success.
 */
package com.lansavo.dianboss.base;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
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
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.wlh18410866902.chb.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

public class BaoXiaoDialog extends AlertDialog {

    /**
     * Typed as BaseActivity rather than a plain Context because the upload callbacks call its
     * dismissDialog.
     */
    public BaseActivity activity;

    public BaoXiaoDialog(@NonNull BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method attach to this window, so the
        // keyboard can appear for the key field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText editText = findViewById(R.id.gr);
        editText.setHint("请输入密钥...");
        findViewById(R.id.d5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView btnSure = (TextView) findViewById(R.id.gn);
        btnSure.setText("确定");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed before comparison, so surrounding spaces still match; any other
                // mismatch, including empty input, shows a toast and leaves the dialog open.
                if (!TextUtils.equals("081656",editText.getText().toString().trim())){
                    ToastUtil.showToast(activity,"请输入正确密钥！");
                    return;
                }

                // The key dialog closes before the prompt opens, and everything after this runs
                // against the saved activity rather than the dialog.
                dismiss();

                DialogUtils.showConfirmSequence(activity, Html.fromHtml("请上传<font color=\"#ff4a00\">支付宝</font>收款码"), new Runnable() {
                    @Override
                    public void run() {

                        // The upload below reads getCompressPath of the first returned item, so it
                        // depends on compression staying enabled here and on at least one item
                        // coming back.
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .theme(R.style.sp)// 主题样式设置
                                .isZoomAnim(true) // 图片列表点击 缩放效果
                                .maxSelectNum(1)
                                .selectionMode(PictureConfig.SINGLE)
                                .imageFormat(PictureMimeType.ofJPEG())// 拍照保存图片格式后缀
                                .isCompress(true)// 是否压缩
                                .compressQuality(50)// 图片压缩后输出质量
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {

                                        // An exception while building the request, for example
                                        // from an empty result list, is only printed; the user
                                        // sees neither a loading dialog nor a message.
                                        try {
                                            File file = FileUtils.getFileByPath(result.get(0).getCompressPath());
                                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                            // The part goes under the form field "file" and is
                                            // named img_ plus the current time in milliseconds,
                                            // not the picked file's own name.
                                            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",
                                                    "img_" + System.currentTimeMillis() + ".jpeg", fileBody);
                                            // The loading dialog shown here is removed first thing
                                            // in both callbacks, whatever the outcome.
                                            Dialog dialog = DialogUtils.showLoading(activity);
                                            ApiClient.apiService().uploadReimbursement(filePart).enqueue(new Callback<BaseDataModel<Object>>() {
                                                @Override
                                                public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                                                    activity.dismissDialog(dialog);

                                                    // Only an HTTP 200 goes on to read the body; any
                                                    // other code returns without a toast.
                                                    if (response.code() != 200){
                                                        return;
                                                    }

                                                    BaseDataModel<Object> model = response.body();

                                                    // Success needs both HTTP 200 and a body status of
                                                    // 200; any other body status shows the server's
                                                    // message, and a null body shows nothing.
                                                    if (model != null && model.status == 200){
                                                        ToastUtil.showToast(activity,"上传图片成功");
                                                        AppUtils.openChatWithMessage(activity,"服务报销");
                                                    }else if (model != null) {
                                                        ToastUtil.showToast(activity,model.message);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                                                    // On a network failure only the loading dialog is
                                                    // removed and no message is shown.
                                                    activity.dismissDialog(dialog);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
            }
        });

        // A BitmapDrawable without a bitmap draws nothing, so it replaces the default dialog
        // window background with an empty one.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }
}
