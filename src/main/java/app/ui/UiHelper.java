/*
 * Static UI helpers: several one-call setups for the Banner carousel, plus toasts, a confirm
 * dialog, a shared double-click guard, a view snapshot, date and time strings, a pulse animation,
 * clipboard copy and a first-line indent span. Each banner helper sets the style, image loader,
 * image list, default page transition, autoplay, delay and indicator gravity, and calls start()
 * last, after every setting is in place. They differ in numeric style and gravity constants,
 * delay, which loader draws the slides, and whether an off-screen page limit is set. lastClickTime
 * is the shared state, read and written by isDoubleClick.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.sytarex.DisplayUtils;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UiHelper {
    /**
     * Epoch milliseconds of the previous isDoubleClick call; starting at 0 makes the first call
     * see a huge gap and report false.
     */
    public static long lastClickTime = 0;
    /**
     * Inclusive upper bound, in milliseconds, for two isDoubleClick calls to count as a double
     * click.
     */
    public static final int CLICK_INTERVAL_MS = 1200;
    public static boolean enabled = false;
    public static final String TAG = "UIHelper";

    /**
     * RoundedBannerImageLoader gives slides 7 dp rounded corners; the off-screen page limit is set
     * to the list size, so an empty list passes 0.
     */
    public static void showBannerWithNumbers(Banner banner, List<String> imageUrls) {
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(6);
        banner.setImageLoader(new RoundedBannerImageLoader()); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(3000); //设置轮播时间
        banner.start(); //开始轮播
    }


    // ActivityBannerLoader 将context作为Activity加载图片，带占位图
    public static class ActivityBannerLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast requires the banner to live in an Activity context; any other context
            // throws ClassCastException here.
            Activity activity = (Activity) context;
            ImageUtils.loadImageWithPlaceholder(activity, path, imageView);
        }
    }


    public static void showPagedBanner(Banner banner, List<String> imageUrls) {
        // The URLs are copied into a new list, so later changes to the caller's list do not reach
        // the banner; no off-screen limit is set here.
        List<String> bannerImages = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            bannerImages.add(imageUrls.get(i));
        }
        banner.setBannerStyle(2);
        banner.setImageLoader(new ActivityBannerLoader()); //设置图片加载器
        banner.setImages(bannerImages); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setDelayTime(3000); //设置轮播时间
        banner.setIndicatorGravity(7);
        banner.start(); //开始轮播
    }


    /**
     * Same loader and style as showPagedBanner, but it passes the caller's list directly, sets the
     * off-screen limit to its size and waits 5000 ms between slides.
     */
    public static void showPlainBanner(Banner banner, List<String> imageUrls) {
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(2);
        banner.setImageLoader(new ActivityBannerLoader()); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(5000); //设置轮播时间
        banner.start(); //开始轮播
    }

    /**
     * Slides go through BannerImageLoader, with its fixed corner rounding and no disk cache.
     */
    public static void showBanner(Banner banner, List<String> imageUrls, Activity activity) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader()); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(5000); //设置轮播时间
        banner.setIndicatorGravity(6);
        banner.start(); //开始轮播
    }


    /**
     * Accepts any element type, because the list items go to Glide as models; no off-screen limit
     * is set.
     */
    public static void showBannerWithPadding(Banner banner, List<?> imageUrls, Activity activity) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // This check uses the context the banner passes in, while the load below uses the
                // captured activity, which loadRoundedImageWithRadius checks again.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                // Padding is converted from dp, but the radius 15 reaches
                // RoundedCornersTransformation as raw pixels, because loadRoundedImageWithRadius
                // does no conversion.
                int padding = DisplayUtils.dpToPx(context, 15.0F);
                imageView.setPadding(padding, 0, padding, 0);
                ImageUtils.loadRoundedImageWithRadius(activity, path, imageView, 15);
            }
        }); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setDelayTime(4000); //设置轮播时间
        banner.setIndicatorGravity(6);
        banner.start(); //开始轮播
    }

    public static void showToastMessage(Activity activity, CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The empty negative listener means tapping it only closes the dialog through AlertDialog's
     * default dismissal; the positive button calls clickListener with the dialog and button id.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog;
        builder.setTitle("提示").setMessage(message);
        builder.setNegativeButton("取消", (dialogInterface, i) -> {

        });
        builder.setPositiveButton("确定", clickListener);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The timestamp is static, so taps anywhere in the app share one window.
     */
    public static boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Calls at 10000 and 10900 ms give 900 <= 1200, so the second returns true. lastClickTime
        // moves on every call, so taps 1000 ms apart keep returning true after the first.
        boolean isDoubleClick = currentTimeMillis - lastClickTime <= CLICK_INTERVAL_MS;
        lastClickTime = currentTimeMillis;
        return isDoubleClick;
    }

    public static Bitmap captureViewBitmap(@NonNull View view) {

        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the view take its natural size regardless of its parent,
        // and the layout at the origin gives the drawing cache those dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (view.getDrawingCache() == null) {
            return null;
        }
        // A Bitmap is created from the cache before caching is switched off.
        Bitmap viewSnapshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return viewSnapshot;
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // the default time zone and locale apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


    public static String getCurrentTimestamp() {
        // The pattern begins with a space, so the returned string has a space before the year.
        SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Milliseconds since local midnight. It formats the current time, parses it back, then reads
     * hours, minutes and seconds; the result lies between 0 and 86399000, which fits in an int.
     */
    public static long getTimeOfDayMillis() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int hours, minutes, seconds;
        try {
            Date date = formatter.parse(getCurrentDateTime());
            // At 13:05:20 the sum is 46800000 + 300000 + 20000 = 47120000.
            hours = date.getHours();
            minutes = date.getMinutes();
            seconds = date.getSeconds();
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 marks a parse failure and cannot be confused with a real result, since valid
            // results are never negative.
            return -1;
        }
        // 转换为毫秒
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }


    /**
     * Same as showBannerWithNumbers, except slides go through ActivityBannerLoader, which needs an
     * Activity context and shows R.drawable.k3 on failure.
     */
    public static void showBannerFast(Banner banner, List<String> imageUrls) {
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(6);
        banner.setImageLoader(new ActivityBannerLoader()); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(3000); //设置轮播时间
        banner.start(); //开始轮播
    }

    /**
     * Like showBannerWithNumbers but with setBannerStyle(1) instead of setBannerStyle(6).
     */
    public static void showScaledBanner(Banner banner, List<String> imageUrls) {
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(1);
        banner.setImageLoader(new RoundedBannerImageLoader()); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(3000); //设置轮播时间
        banner.start(); //开始轮播
    }

    public static void showClickableBanner(Banner banner, List<String> imageUrls, Activity activity) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Ignores the context the banner supplies and always loads through the captured
                // activity, which loadImageWithPlaceholder checks for finishing.
                ImageUtils.loadImageWithPlaceholder(activity, path, imageView);
            }
        }); //设置图片加载器
        banner.setImages(imageUrls); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUrls.size());
        banner.setDelayTime(3000); //设置轮播时间
        banner.setIndicatorGravity(6);
        banner.start(); //开始轮播
    }


    public static void showResourceBanner(Banner banner, int[] images, Activity activity) {
        String path = "android.resource://" + activity.getPackageName() + "/";
        List<Uri> imageUris = new ArrayList<>();
        for (int image : images) {
            Uri imageUri = Uri.parse(path + image);
            imageUris.add(imageUri);
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new ActivityBannerLoader()); //设置图片加载器
        banner.setImages(imageUris); //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.isAutoPlay(true); //设置轮播
        banner.setOffscreenPageLimit(imageUris.size());
        banner.setDelayTime(5000); //设置轮播时间
        banner.setIndicatorGravity(7);
        banner.start(); //开始轮播
    }


    public static void showToast(Context context, String message) {
        // The application context keeps the toast from holding a reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void playScaleAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows the view from full size to 115% on both axes around its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, // 缩放动画的x轴中心点
                Animation.RELATIVE_TO_SELF, 0.5f); // 缩放动画的y轴中心点
        scaleAnimation.setDuration(100);
        animationSet.addAnimation(scaleAnimation);
        // fillAfter keeps the view at 115% after the 100 ms animation ends, until another
        // animation replaces it.
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    public static void copyToClipboard(Context context, String text) {
        // Replaces the primary clip with a plain-text clip labelled "Label", overwriting earlier
        // clipboard content.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Only the first line is indented, by dp converted to pixels, and later lines get 0. The span
     * covers the whole text and, being INCLUSIVE_EXCLUSIVE, grows with text inserted at its start.
     */
    public static SpannableString createIndentedText(Context context, float dp, String text) {
        int indentWidth = DisplayUtils.dpToPx(context, dp);
        SpannableString spannableString = new SpannableString(text);
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(indentWidth, 0);
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
