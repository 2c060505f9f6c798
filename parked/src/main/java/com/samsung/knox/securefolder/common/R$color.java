/*
 * Holds integer IDs for color resources as compile-time constants, which Java copies into each
 * class that reads them.
 */
package com.samsung.knox.securefolder.common;

public final class R$color
{
    public static final int background_light_grey_color_from_s = 2131099673;
    public static final int home_activity_background_color = 2131100046;
    public static final int home_toolbar_text_color = 2131100052;
    public static final int noti_progress_color = 2131100890;
    public static final int toolbar_navigation_icon_tint_color = 2131101503;
}
