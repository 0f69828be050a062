// Stand-in for Youth Banner 1.4.x's DefaultTransformer (com.youth.banner:banner): the plain slide,
// which leaves every page as the ViewPager places it.
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
