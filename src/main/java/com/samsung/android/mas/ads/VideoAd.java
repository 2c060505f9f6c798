package com.samsung.android.mas.ads;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The VideoAd object holds all the necessary info per video ad.
 * To play the video you need a textureview(attached to the video player).
 */
public abstract class VideoAd {

	/**
	 * Gets the video width.
	 *
	 * @return the video width
	 */
	public abstract int getVideoWidth();

	/**
	 * Gets the video height.
	 *
	 * @return the video height
	 */
	public abstract int getVideoHeight();

	/**
	 * Gets the video url.
	 *
	 * @return the video url
	 */
	public abstract String getVideoUrl();

	/**
	 * Gets the thumbnail bitmap.
	 *
	 * @return the thumbnail of the video
	 */
	public abstract Bitmap getVideoThumbImage();

	/**
	 * Gets the ad icon.
	 *
	 * @return the ad icon.
	 */
	public abstract Bitmap getAdIcon();

	/**
	 * Gets the developer.
	 *
	 * @return the developer
	 */
	public abstract String getDeveloper();


	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public abstract String getTitle();

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public abstract String getPackageName();


	/**
	 * Gets total duration.
	 *
	 * @return the duration
	 */
	public abstract String getDuration();


	/**
	 * Sets the impression event.
	 */
	public abstract void setImpressionEvent();

	/**
	 * Sets the click event.
	 *
	 * @param status the status
	 */
	public abstract void setClickEvent(boolean status);

	/**
	 * Open the policy page for this ad.
	 *
	 * @param context the context
	 */
	public abstract void openPolicyPage(Context context);

	/**
	 * Hide this ad.
	 *
	 * @return a time value in milliseconds.
	 */
	public abstract long hideThisAd();


	/**
	 * Gets the video player.
	 *
	 * @return the video player which is returned per ad.
	 */
	public abstract VideoPlayer getVideoPlayer();


}
