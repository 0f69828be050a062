// Stand-in for Youth Banner 1.4.x's Transformer (com.youth.banner:banner): the page animation
// classes by name; only Default is used.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
