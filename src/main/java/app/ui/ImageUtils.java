package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.sytarex.DisplayUtils;

import c.b.a.q.a_2;
import c.b.a.q.p.j_2;
import c.b.a.q.p.q;
import c.b.a.q.r.d.n;
import c.b.a.u.h_2;
import c.b.a.u.l.p;

import com.wlh18410866902.chb.R;

import d.a.a.a.l;

/**
 * Static image helpers. Every method except setTintedDrawable returns without loading once the
 * Activity is finishing.
 */
public class ImageUtils {

    public static void setTintedDrawable(Activity activity, ImageView imageView,
                                         @DrawableRes int drawableId,
                                         @ColorRes int colorId) {
        // drawableId must name an existing drawable, since the result is tinted without a null
        // check.
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        drawable.setTint(ContextCompat.getColor(activity, colorId));
        imageView.setImageDrawable(drawable);
    }


    public static void loadImage(Activity context, Object obj, ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(obj)
                .a(imageView);
    }

    public static void loadCircleImage(Activity context, Object obj, ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(obj).a(j_2.b)
                .a(h_2.c(new n()))
                .a(imageView);
    }

    public static void loadImageWithPlaceholder(Activity context, Object obj, ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(obj).a(j_2.b)
                .b(R.drawable.k3)
                .a(imageView);
    }


    /**
     * radius is in dp and goes through dpToPx; loadRoundedImageWithRadius and loadResourceRounded
     * pass their radius as given.
     */
    public static void loadRoundedImage(Activity context, String url, ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(url).a(h_2.c(new l(DisplayUtils.dpToPx(context, radius), 0, l.b_2.TOP)))
                .a(j_2.b)
                .a(imageView);
    }

    public static void loadImageWithPlaceholderId(Activity activity, Object obj, @DrawableRes int placeholderId, ImageView imageView) {
        if (activity.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(activity).a(obj).a(j_2.b)
                .a(h_2.c(new n()))
                .b(placeholderId)
                .a(imageView);
    }


    public static void loadImageWithCallback(final Activity context, Object obj, final ImageView imageView, final Runnable callback) {
        if (context.isFinishing()) {
            return;
        }
        // callback runs only from the override that receives the Bitmap; the other override never
        // calls it.
        c.b.a.b_2.a(context).c().a(obj).a(j_2.b).b(new c.b.a.u.g_2<Bitmap>() {
            @Override
            public boolean a(Bitmap resource, Object model, p<Bitmap> target, a_2 dataSource, boolean isFirstResource) {
                callback.run();
                return false;
            }

            @Override
            public boolean a(@Nullable q e, Object model, p<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }

    public static void loadImageResource(final Activity context, int resourceId, final ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(Integer.valueOf(resourceId))
                .a(j_2.b).a(imageView);
    }


    // 按图片宽高比调整ImageView的高度，并回调新的高度
    public static void loadImageAndAdjustHeight(final Activity context, Object obj,
                                                final ImageView imageView,
                                                final Runnable callback,
                                                final SizeCallback sizeCallback) {
        if (context.isFinishing()) {
            return;
        }
        final c.b.a.u.l.n<Bitmap> target = new c.b.a.u.l.n<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void a(@NonNull Bitmap resource, @Nullable c.b.a.u.m.f_2<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // getLayoutParams is dereferenced directly, so imageView must already have
                // LayoutParams.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Keeps the bitmap's aspect ratio against the current LayoutParams width, e.g.
                // width 1080 with an 800x600 bitmap gives 1080*600/800 = 810. The width must be a
                // fixed pixel size: MATCH_PARENT (-1) gives -600/800 = 0.
                layoutParams.height = layoutParams.width * height / width;
                imageView.setImageBitmap(resource);
                // sizeCallback gets the height just written, after the bitmap is set.
                sizeCallback.onHeightReady(layoutParams.height);
            }
        };
        // Loads into target rather than imageView, so the bitmap only reaches the view through
        // setImageBitmap above.
        c.b.a.b_2.a(context).c().a(obj).a(j_2.b)
                .b(new c.b.a.u.g_2<Bitmap>() {
                    @Override
                    public boolean a(Bitmap resource, Object model, p<Bitmap> target, a_2 dataSource, boolean isFirstResource) {
                        callback.run();
                        return false;
                    }

                    @Override
                    public boolean a(@Nullable q e, Object model, p<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                }).b(target);
    }


    public static void loadRoundedImageWithRadius(final Activity context, Object obj, final ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        // radius is used as given, without dpToPx; showBannerWithPadding passes 15.
        c.b.a.b_2.a(context).a(obj).b(R.drawable.k3)
                .a(h_2.c(new l(radius, 0, l.b_2.ALL)))
                .a(imageView);
    }


    public static void loadResourceRounded(final Activity context, int resourceId, final ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        c.b.a.b_2.a(context).a(Integer.valueOf(resourceId))
                .a(h_2.c(new l(radius, 0, l.b_2.ALL)))
                .a(j_2.b).a(imageView);
    }

    /**
     * Same as loadRoundedImage but with LEFT; radius is in dp.
     */
    public static void loadUrlWithLeftRounded(Activity context, String url, ImageView imageView, int radius){
        if (context.isFinishing()){
            return;
        }
        c.b.a.b_2.a(context).a(url)
                .a(h_2.c(new l(DisplayUtils.dpToPx(context, radius), 0, l.b_2.LEFT)))
                .a(j_2.b).a(imageView);
    }


    /**
     * Receives the pixel height written to the ImageView's LayoutParams in
     * loadImageAndAdjustHeight.
     */
    public interface SizeCallback {
        void onHeightReady(int height);
    }


}
