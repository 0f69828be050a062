// Stand-in for Youth Banner 1.4.x's BannerConfig (com.youth.banner:banner): the style, gravity and
// default values the Banner stand-in uses, with the library's values.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
    public static final int PADDING_SIZE = 5;
}
