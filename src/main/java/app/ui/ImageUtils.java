/*
 * Static helpers that start Glide image loads into an ImageView for an Activity. Each variant
 * combines a cache policy, a transformation (circle crop, or rounded corners on chosen sides), an
 * error drawable or a completion callback. Every load method first returns without doing anything
 * when the activity is finishing. It then hands the request to Glide, which completes it
 * asynchronously. Most variants turn the disk cache off, so repeated loads of the same source
 * fetch and decode it again. loadImageAndAdjustHeight also resizes the view's height to the
 * bitmap's aspect ratio and reports that height through SizeCallback.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.wlh18410866902.chb.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtils {

    /**
     * Resolves both resources against the activity and tints the whole drawable before setting it;
     * no Glide request is made, so there is no finishing check.
     */
    public static void setTintedDrawable(Activity activity, ImageView imageView,
                                         @DrawableRes int drawableId,
                                         @ColorRes int colorId) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        drawable.setTint(ContextCompat.getColor(activity, colorId));
        imageView.setImageDrawable(drawable);
    }


    public static void loadImage(Activity context, Object obj, ImageView imageView) {
        // Once the activity is finishing, no request is bound to it and the view keeps whatever it
        // showed before.
        if (context.isFinishing()) {
            return;
        }
        // Keeps Glide's default caching, unlike most helpers here, which disable the disk cache.
        Glide.with(context).load(obj)
                .into(imageView);
    }

    public static void loadCircleImage(Activity context, Object obj, ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        // CircleCrop clips the decoded image to a circle, and with the disk cache off each call
        // decodes the source again.
        Glide.with(context).load(obj).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Activity context, Object obj, ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        // R.drawable.k3 appears only when the load fails; no placeholder is set, so nothing is
        // shown while loading.
        Glide.with(context).load(obj).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.k3)
                .into(imageView);
    }


    public static void loadRoundedImage(Activity context, String url, ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        // The radius argument is in dp and is converted to pixels here; only the two top corners
        // are rounded, with zero margin.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DisplayUtils.dpToPx(context, radius), 0, RoundedCornersTransformation.CornerType.TOP)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void loadImageWithPlaceholderId(Activity activity, Object obj, @DrawableRes int placeholderId, ImageView imageView) {
        if (activity.isFinishing()) {
            return;
        }
        // placeholderId is applied only as the error drawable, shown on failure and not during
        // loading, and the result is also circle-cropped.
        Glide.with(activity).load(obj).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(placeholderId)
                .into(imageView);
    }


    public static void loadImageWithCallback(final Activity context, Object obj, final ImageView imageView, final Runnable callback) {
        if (context.isFinishing()) {
            return;
        }
        // Loading as a Bitmap lets the listener see the decoded image. Returning false lets Glide
        // go on to set the bitmap on the view, so callback runs just before the view updates. On
        // failure, callback is never called.
        Glide.with(context).asBitmap().load(obj).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                callback.run();
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    public static void loadImageResource(final Activity context, int resourceId, final ImageView imageView) {
        if (context.isFinishing()) {
            return;
        }
        // Boxing the id selects Glide's resource-id model rather than treating the value as a
        // generic object.
        Glide.with(context).load(Integer.valueOf(resourceId))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }


    // 按图片宽高比调整ImageView的高度，并回调新的高度
    public static void loadImageAndAdjustHeight(final Activity context, Object obj,
                                                final ImageView imageView,
                                                final Runnable callback,
                                                final SizeCallback sizeCallback) {
        if (context.isFinishing()) {
            return;
        }
        // Integer.MIN_VALUE for both sizes asks Glide for the original decoded size rather than
        // the view's size. This target replaces the ImageView target, so the view is only updated
        // inside onResourceReady.
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Height follows the bitmap's aspect ratio using the width already in the layout
                // params, with integer division: width 600 and a 1200x800 bitmap give 600*800/1200
                // = 400. The params object is changed in place.
                layoutParams.height = layoutParams.width * height / width;
                imageView.setImageBitmap(resource);
                sizeCallback.onHeightReady(layoutParams.height);
            }
        };
        // Glide calls the listener before the target, and returning false passes the bitmap on, so
        // callback runs first and sizeCallback.onHeightReady follows; on failure neither runs.
        Glide.with(context).asBitmap().load(obj).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.run();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                }).into(target);
    }


    public static void loadRoundedImageWithRadius(final Activity context, Object obj, final ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        // The radius reaches the transformation as raw pixels with no dp conversion. All four
        // corners are rounded, disk caching stays at Glide's default, and R.drawable.k3 shows on
        // failure.
        Glide.with(context).load(obj).error(R.drawable.k3)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }


    public static void loadResourceRounded(final Activity context, int resourceId, final ImageView imageView, int radius) {
        if (context.isFinishing()) {
            return;
        }
        // Same raw-pixel rounding as loadRoundedImageWithRadius, but for a drawable resource id,
        // with the disk cache off and no error drawable.
        Glide.with(context).load(Integer.valueOf(resourceId))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadUrlWithLeftRounded(Activity context, String url, ImageView imageView, int radius){
        if (context.isFinishing()){
            return;
        }
        // The radius is given in dp and converted, and only the two left corners are rounded.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DisplayUtils.dpToPx(context, radius), 0, RoundedCornersTransformation.CornerType.LEFT)))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }


    /**
     * Receives the pixel height computed in loadImageAndAdjustHeight after the bitmap has been
     * set.
     */
    public interface SizeCallback {
        void onHeightReady(int height);
    }


}
