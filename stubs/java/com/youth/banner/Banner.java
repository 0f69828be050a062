// Stand-in for Youth Banner 1.4.x's Banner view (com.youth.banner:banner; only 2.x is served, with
// another API): a ViewPager of ImageViews filled by the ImageLoader, turning to the next image
// every delay while autoplay is on (paused while detached), a dot (style 1) or
// "n/total" (style 2) indicator at the bottom, placed by the indicator gravity and shown only for
// more than one image, and each image click reported to the OnBannerListener with its position.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final String TAG = "banner";
    // Youth Banner's BannerConfig values.
    private static final int CIRCLE_INDICATOR = 1;
    private static final int NUM_INDICATOR = 2;
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;
    private static final int PADDING_SIZE = 5;

    /**
     * Only styles 1 and 2 draw an indicator here; the library's title styles (3 to 5) show neither
     * a title nor an indicator in this stub.
     */
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private ImageLoader imageLoader;
    private List<?> imageUrls = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private OnBannerListener listener;
    private boolean started;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView numIndicator;

    /**
     * Touching the banner does not pause autoplay in this stub, unlike the library's banner, which
     * stops turning pages while a finger is down and resumes when it lifts.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last image to index 0, so the pager scrolls back across every
            // page, where the library's looping banner slides forward onto a copy of the first
            // image; with 3 images, index 2 goes to (2 + 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int margin = getResources().getDisplayMetrics().widthPixels / 40;
        indicator = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicator, indicatorParams);
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setPadding(margin, margin / 4, margin, margin / 4);
        numIndicator.setBackground(shape(GradientDrawable.RECTANGLE, 0x80000000));
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numParams.setMargins(margin, margin, margin, margin);
        addView(numIndicator, numParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            Log.e(TAG, "Please set the PageTransformer class");
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        stopAutoPlay();
        imageViews.clear();
        for (Object url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            imageLoader.displayImage(getContext(), url, imageView);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        createIndicator();
        showPosition(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void createIndicator() {
        indicator.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 80;
        for (int i = 0; i < imageViews.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = PADDING_SIZE;
            params.rightMargin = PADDING_SIZE;
            indicator.addView(new View(getContext()), params);
        }
        boolean shown = imageViews.size() > 1;
        indicator.setVisibility(shown && bannerStyle == CIRCLE_INDICATOR ? VISIBLE : GONE);
        numIndicator.setVisibility(shown && bannerStyle == NUM_INDICATOR ? VISIBLE : GONE);
        int horizontal = indicatorGravity == LEFT ? Gravity.LEFT
                : indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        for (View view : new View[]{indicator, numIndicator}) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.BOTTOM | horizontal;
            view.setLayoutParams(params);
        }
    }

    private void showPosition(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackground(shape(GradientDrawable.OVAL, i == position ? Color.WHITE : 0x88FFFFFF));
        }
        numIndicator.setText((position + 1) + "/" + imageViews.size());
    }

    private static GradientDrawable shape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(shape == GradientDrawable.RECTANGLE ? 100 : 0);
        drawable.setColor(color);
        return drawable;
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (isAutoPlay && imageViews.size() > 1) {
            postDelayed(autoPlayTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
