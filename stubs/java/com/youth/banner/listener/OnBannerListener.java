// Stand-in for Youth Banner 1.4.x's OnBannerListener (com.youth.banner:banner): told the position
// of a clicked banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
