/*
 * Int ids for color resources; ContextCompat.getColor resolves each one to an ARGB int, which can
 * differ per configuration.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$color {
    public static final int background_white_color_from_s = 2131099678;
    public static final int basic_token_sys_red = 2131099910;
    public static final int preference_summary_color = 2131100913;
    public static final int preference_summary_dim_color = 2131100914;
}
