/*
 * Displays one image from a path or URL passed in the launching intent, with zoom, a save-to-album
 * menu and an optional action button. onCreate shows a loading dialog and calls loadImage, which
 * downloads the image to a file with Glide, picks the initial scale from the image's proportions
 * and then runs the callback that dismisses the dialog. The downloaded file is kept in imageFile,
 * which the save action reads later, so saving does nothing until the download has finished. The
 * optional title extra turns on a text button whose action depends on which further extras are
 * present.
 */
package com.lansavo.dianboss.message;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ui.ImageUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.sytarex.AppUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.DecorationBean;
import com.lansavo.dianboss.mine.decoration.DecorationActivity;
import com.wlh18410866902.chb.R;

import java.io.File;
import java.util.List;

public class PhotoActivity extends BaseActivity {

    public static String EXTRA_SRC_KEY = "SRC";
    public static String EXTRA_TITLE_KEY = "TITLE";
    public static String EXTRA_NAME_KEY = "NAME";
    /**
     * Null until Glide delivers the file in onResourceReady; read later by the save permission
     * callback.
     */
    public File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubsamplingScaleImageView view = findViewById(R.id.nu);
        // The dialog is dismissed from the callback passed to loadImage, which runs after the image
        // is set or its load failed.
        final Dialog dialog = DialogUtils.showLoading(this);
        // The SRC extra goes straight to Glide as the download source; if the load fails,
        // onLoadFailed still runs this callback so the dialog does not stay up.
        loadImage(this, getIntent().getStringExtra(EXTRA_SRC_KEY), view, new Runnable() {
            @Override
            public void run() {
                dismissDialog(dialog);
            }
        });
        // Default title, replaced below when the intent carries a TITLE extra.
        setTitle("查看图片");
        final ImageView moreButton = findViewById(R.id.vm);
        moreButton.setVisibility(View.VISIBLE);
        ImageUtils.setTintedDrawable(activity, moreButton, R.drawable.kw, R.color.gt);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, anchored to the more button.
                PopupMenu popupMenu = new PopupMenu(activity, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.c, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the save item is handled; returning false for any other item leaves
                        // it to the default handling.
                        if (item.getItemId() == R.id.g9) {
                            // 保存到相册
                            AndPermission.with(PhotoActivity.this)
                                    .runtime()
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // The image may still be downloading or may have
                                            // failed, in which case there is nothing to save and
                                            // no toast is shown.
                                            if (imageFile == null) {
                                                return;
                                            }
                                            // The file is decoded back into a bitmap and
                                            // re-encoded as JPEG into the album, whatever format
                                            // the downloaded file had.
                                            com.blankj.utilcode.util.ImageUtils.save2Album(com.blankj.utilcode.util.ImageUtils.getBitmap(imageFile), Bitmap.CompressFormat.JPEG);
                                            ToastUtil.showToast(PhotoActivity.this, "已保存到相册");
                                        }
                                    }).start();
                            // Returns true as soon as the permission request is started, before
                            // the user has answered it.
                            return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Without a TITLE extra the text button stays hidden and neither branch below is set up.
        if (getIntent().hasExtra(EXTRA_TITLE_KEY)) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE_KEY));
            final TextView textView = findViewById(R.id.fc);
            textView.setVisibility(View.VISIBLE);
            // A DecorationBean extra, stored under the class's simple name, takes precedence over
            // NAME; with TITLE but neither of these extras the button is shown with no click
            // action.
            if (getIntent().hasExtra(DecorationBean.class.getSimpleName())) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DecorationActivity.saveDecoration(activity, getIntent().getParcelableExtra(DecorationBean.class.getSimpleName()));
                    }
                });
            } else if (getIntent().hasExtra(EXTRA_NAME_KEY)) {
                textView.setText("开始装修");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The NAME extra is appended to the fixed prefix and sent to customer
                        // service as the message text.
                        AppUtils.openCustomerService(activity, "要装修：" + getIntent().getStringExtra(EXTRA_NAME_KEY));
                    }
                });
            }
        }

    }

    /**
     * Sets up zooming, then fetches the path as a file and chooses the initial display from the
     * image's proportions. onEnd runs after setImage, or when the image cannot be loaded.
     */
    public void loadImage(Context context, final String path, final SubsamplingScaleImageView subsamplingScaleImageView, final Runnable onEnd) {
        // Zoom settings are applied before the download starts, so they hold whichever branch
        // below sets the image.
        subsamplingScaleImageView.setQuickScaleEnabled(true);
        subsamplingScaleImageView.setMaxScale(15);
        subsamplingScaleImageView.setZoomEnabled(true);
        subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // download() yields the cached file rather than a decoded bitmap, so the view can decode
        // the image from disk itself.
        com.bumptech.glide.Glide.with(context).download(path).into(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                imageFile = resource;
                int imageWidth = BitmapFactory.decodeFile(resource.getAbsolutePath()).getWidth();
                int imageHeight = BitmapFactory.decodeFile(resource.getAbsolutePath()).getHeight();
                // Very tall images start scaled from the top instead of fitting the view
                if (imageHeight >= subsamplingScaleImageView.getHeight() && imageHeight / imageWidth >= 3) {
                    subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // The state passed here sets an initial scale of 0.5 and a center at the image
                    // origin, with no rotation, instead of the view's own fitting.
                    subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.5f, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                } else {
                    // The scale type is set explicitly in both branches, so the result does not
                    // depend on which type was left from before.
                    subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    // Double tap zooms and centres the tapped point at once, without animating the
                    // pan.
                    subsamplingScaleImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                }
                // onEnd may be null; it runs only after setImage, so the loading dialog covers the
                // whole load.
                if (onEnd != null) {
                    onEnd.run();
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure runs the same callback as success, so onEnd alone cannot tell them
                // apart; imageFile stays null and saving does nothing.
                if (onEnd != null) {
                    onEnd.run();
                }
            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.ai;
    }
}
