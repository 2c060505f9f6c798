/*
 * Lists integer IDs for dimension resources: margins, paddings, heights, a default screen width
 * and width ratios for content on the home screen. The values are compile-time constants, so Java
 * copies each one into every class that reads it. Changing a value without rebuilding those
 * classes leaves them holding the old number.
 */
package com.samsung.knox.securefolder.common;

public final class R$dimen
{
    public static final int bottom_bar_margin_bottom = 2131165263;
    public static final int bottom_bar_margin_top = 2131165265;
    public static final int device_contents_default_margin = 2131165397;
    public static final int device_contents_default_margin_home = 2131165398;
    public static final int device_contents_width_ratio_home = 2131165399;
    public static final int device_contents_width_ratio_home_86 = 2131165400;
    public static final int device_default_screen_width = 2131165401;
    public static final int device_dialog_default_margin = 2131165402;
    public static final int device_dialog_max_margin = 2131165403;
    public static final int lock_type_preference_bottom_button_container_height = 2131165541;
    public static final int recycler_item_start_end_padding = 2131166599;
    public static final int scroll_margin_bottom = 2131166600;
    public static final int sesl_action_bar_height_with_padding = 2131166632;
    public static final int side_margin_activity_content_frame_height_in_large_display = 2131167323;
}
