package com.samsung.android.mas.ads;

/**
 * Ad types supported by the SDK
 *
 **/

public final class AdTypes {
	/**
	 * <div color="red" style="padding:5px;border:2px solid red" >
	 *            <b>Deprecated</b>
	 * <li> Use {@link #APP_ICON_AD} instead</li>
	 * </div>
	 */
	@Deprecated
	public static final int NATIVE_ICON_AD = 1;

    /**
     * Ad type used for App Icon Ad.
     */
    public static final int APP_ICON_AD = 1;

    /**
     * Ad type used for Video Ad.
     */
    public static final int NATIVE_VIDEO_AD = 2;

    /**
     * Empty private constructor.
     */
    private AdTypes() {

    }

}
