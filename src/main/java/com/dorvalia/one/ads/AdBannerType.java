package com.dorvalia.one.ads;

/**
 * Where the banners sit on the screen.
 */
public enum AdBannerType {
	/**
	 * showBanner turns this into RelativeLayout parent rules, e.g. RIGHT_TOP to top and right.
	 */
	CENTER_BOTTOM, CENTER_TOP, LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP
}
