package com.samsung.android.mas.ads;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The Class AppIcon.
 */
public abstract class AppIcon {

    /**
     * Get app icon image resource url.
     *
     * @return the resource url.
     */
    public abstract String getImageURL();


    /**
     * Get the app icon image.
     *
     * @return the image bitmap.
     */
    public abstract Bitmap getImage();
    

    /**
     * Get developer name.
     *
     * @return developer name.
     */
    public abstract String getDeveloper();


    /**
     * Get package name.
     *
     * @return package name.
     */
    public abstract String getPackageName();


    /**
     * Get title.
     *
     * @return title.
     */
    public abstract String getTitle();


    /**
     * Get ad landing url.
     *
     * @return ad landing url.
     */
    public abstract String getAdLandingUrl();

	/**
	 * Open the policy page for this ad.
	 *
	 * @param context the activity
	 */
	public abstract void openPolicyPage(Activity context);


	/**
	 * Track the click event of this ad.
	 *
	 * @param status the status
	 */
	public abstract void setClickEvent(boolean status);

	/**
	 * Hide this ad.
	 *
	 * @return a time value in milliseconds.
	 */
	public abstract long hideThisAd();

	/**
	 * Gets the image resource url.
	 *
	 * @return the image resource url.
	 * @Deprecated To access app icon image url use getImageURL()
	 */
	@Deprecated()
	public abstract String getUrl();

	/**
	 * Gets the image.
	 *
	 * @return the bitmap image.
	 * @Deprecated Use getImage()
	 */
	@Deprecated()
	public abstract Bitmap getimage();


    /**
     * Sets the click event.
     * @Deprecated Use setClickEvent(boolean)
     */
    @Deprecated()
    public abstract void setClickEvent();
}
