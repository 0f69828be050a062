/*
 * Gives the banner a Glide loader that draws each slide with all four corners rounded and keeps no
 * disk cache, so every display fetches the source again.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Radius 320 and margin 30 go to the transformation exactly as given, and the load starts
        // without checking whether the context is finishing.
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(320, 30, RoundedCornersTransformation.CornerType.ALL)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

}
