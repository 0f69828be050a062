/*
 * Shows the signed-in user's profile screen (nickname, avatar, stored mobile number and app
 * version) and lets the user change the avatar or nickname, open the password screen, or log out.
 * Avatar changes go through a single-image crop picker, show the picked file at once, then upload
 * it as multipart; success stores the local path in MMKV, and failure reloads the stored avatar.
 * The inner EditNameDialog checks a new name through the API, then writes it into the activity's
 * nicknameView and into MMKV. Every network call is an asynchronous Retrofit enqueue whose
 * callbacks update views or show toasts.
 */
package com.lansavo.dianboss.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.JsonObject;
import app.ui.AppConfig;
import app.ui.ImageUtils;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.sytarex.TrackStore;
import app.api.ApiClient;
import app.util.GlideImageEngine;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

public class EditOwnInfoActivity extends BaseActivity {

    /**
     * Kept as a field rather than a local so EditNameDialog can set the new name on it after a
     * successful check.
     */
    public TextView nicknameView;

    @Override
    public int getLayoutId() {
        return R.layout.aa;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        String nickname = AppUtils.getUserName();
        String avatarUrl = AppUtils.getUserAvatar();

        nicknameView = findViewById(R.id.mo);
        nicknameView.setText(nickname);

        ImageView avatarView = findViewById(R.id.c2);
        // The placeholder R.drawable.k2 is used again for the preview after picking and for the
        // restore after a failed upload, so all three loads look the same while loading.
        ImageUtils.loadImageWithPlaceholderId(this, avatarUrl, R.drawable.k2, avatarView);

        TextView mobileNumView = findViewById(R.id.lk);
        // Read from the same "KEY_MOBILE_NUMBER" MMKV key that EditPasswordActivity uses as the
        // target for its verification code.
        mobileNumView.setText(MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER"));

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows one image, crops it square (1:1) under a circular dimmed layer
                // and compresses it as JPEG, so the result handled below is a single compressed
                // file.
                PictureSelector.create(EditOwnInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideImageEngine.getInstance())//图片加载引擎
                        .theme(R.style.sp)
                        .isEnableCrop(true)
                        .isZoomAnim(true)
                        .maxSelectNum(1)
                        .setCircleStrokeWidth(8)
                        .withAspectRatio(1,1)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageFormat(PictureMimeType.ofJPEG())
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)//设置方格
                        .isCompress(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                try {
                                    // Takes the first entry because the selection mode is single,
                                    // and reads the compress path because compression is on. An
                                    // empty result or a bad path throws into the catch below,
                                    // which only logs, so the avatar stays as it was.
                                    File file = FileUtils.getFileByPath(result.get(0).getCompressPath());
                                    // Shows the new image before the upload finishes; the failure
                                    // path below reverts it.
                                    ImageUtils.loadImageWithPlaceholderId(EditOwnInfoActivity.this, file, R.drawable.k2, avatarView);
                                    // Sends the file in a form field named "file" with the file
                                    // name "avatar.jpeg" and type image/jpeg, matching the JPEG
                                    // format the picker produces.
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", "avatar.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
                                    ApiClient.apiService().uploadThumb(part).enqueue(new Callback<BaseDataModel<Object>>() {
                                        @Override
                                        public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                                            // A non-200 HTTP code is routed into onFailure, so it
                                            // shows the same toast and revert as a network error.
                                            if (response.code() != 200) {
                                                onFailure(call, new Throwable(""));
                                                return;
                                            }
                                            BaseDataModel<Object> dataModel = response.body();
                                            // Success needs both HTTP 200 and a body status of
                                            // 200. The stored value is the local file path, not a
                                            // server address.
                                            if (dataModel != null && dataModel.status == 200) {
                                                ToastUtil.showToast(EditOwnInfoActivity.this, "修改头像成功");
                                                MMKV.defaultMMKV().encode("KEY_USER_AVATAR", file.getPath());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                                            ToastUtil.showToast(EditOwnInfoActivity.this, "网络异常！");
                                            // Reloads the previously stored avatar from
                                            // AppUtils.getUserAvatar(), undoing the preview set
                                            // before the upload.
                                            ImageUtils.loadImageWithPlaceholderId(EditOwnInfoActivity.this, AppUtils.getUserAvatar(), R.drawable.k2, avatarView);
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        findViewById(R.id.gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditNameDialog(EditOwnInfoActivity.this).show();
            }
        });

        findViewById(R.id.gq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses an EditPasswordActivity that is already in the
                // task instead of stacking a second one.
                startActivity(new Intent(activity, EditPasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        findViewById(R.id.kx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local logout through AppUtils.logout runs only after the server reports
                // status 200. Otherwise the user stays signed in and sees the server message with
                // its code.
                ApiClient.apiService().logout().enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                        if (response.code() != 200) {
                            onFailure(call, new Throwable(""));
                            return;
                        }
                        BaseDataModel dataModel = response.body();
                        if (dataModel.status == 200) {
                            AppUtils.logout(activity);
                        } else {
                            ToastUtil.showToast(activity, dataModel.message + " code:" + dataModel.status);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        ToastUtil.showToast(activity, "");
                    }
                });
            }
        });

        TextView txtVersion = findViewById(R.id.y3);
        txtVersion.setText(AppConfig.VERSION_NAME);

        // The extra row and its two links are set up only when TrackStore.isYingyongbao() is true;
        // otherwise they keep whatever visibility the layout gives them.
        if (TrackStore.isYingyongbao()) {
            findViewById(R.id.z7).setVisibility(View.VISIBLE);
            findViewById(R.id.s7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openWebPage(activity, "https://m.storeapp.example/nd.jsp?id=522");
                }
            });
            findViewById(R.id.p3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openWebPage(activity, "https://m.storeapp.example/nd.jsp?id=521");
                }
            });
        }
    }
    /**
     * Dialog for renaming the user. It is a non-static inner class so it can reach nicknameView
     * and the activity context. It pre-fills the current name and opens the keyboard. Confirm
     * sends the text to checkUsername; status 200 updates the label and "KEY_USER_NAME", and any
     * other status shows the server message as a tip.
     */
    public class EditNameDialog extends AlertDialog {

        public EditNameDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd);
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away from its
            // views; clearing it lets the keyboard open for the name field.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText nicknameEdit = findViewById(R.id.gr);
            nicknameEdit.setText(AppUtils.getUserName());

            AppUtils.showKeyboard(nicknameEdit);

            findViewById(R.id.d5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.gn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is sent as typed; there is no local check for an empty or unchanged
                    // name.
                    final String newName = nicknameEdit.getText().toString();
                    ApiClient.apiService().checkUsername(newName).enqueue(new Callback<BaseDataModel<JsonObject>>() {
                        @Override
                        public void onResponse(Call<BaseDataModel<JsonObject>> call, Response<BaseDataModel<JsonObject>> response) {
                            if (response.code() != 200) {
                                onFailure(call, new Throwable(""));
                                return;
                            }
                            BaseDataModel dataModel = response.body();
                            if (dataModel.status == 200) {
                                nicknameView.setText(newName);
                                ToastUtil.showToast(EditOwnInfoActivity.this, "");

                                MMKV.defaultMMKV().encode("KEY_USER_NAME", newName);
                            } else {
                                DialogUtils.showTip(EditOwnInfoActivity.this, dataModel.message);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseDataModel<JsonObject>> call, Throwable t) {
                            ToastUtil.showToast(EditOwnInfoActivity.this, "网络异常！");
                        }
                    });
                    // The dialog closes right after the request is queued, before any reply
                    // arrives. The callbacks use the activity as their context, not the dialog, so
                    // their toasts and tips still show.
                    dismiss();
                }
            });
            // Swaps the default dialog window background for a bitmap-less drawable, so only the
            // layout's own background is drawn.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
