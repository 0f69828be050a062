/*
 * Banner image loader that draws each slide through Glide with all four corners rounded and no
 * disk cache. It skips the load when its context is a finishing activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import app.sytarex.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RoundedBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Only an Activity can be finishing; any other context, such as an application context,
        // goes straight to loading.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // The 7.0F goes through dpToPx before reaching RoundedCornersTransformation.
        Glide.with(context)
                .load(path).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DisplayUtils.dpToPx(context, 7.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

}
