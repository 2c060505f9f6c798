/*
 * Lists identifiers for color resources; each is a compile-time constant, so code that reads one,
 * for example through ContextCompat.getColor, has the number copied in when that code is compiled.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$color {
    public static final int background_white_color_from_s = 2131099678;
    public static final int current_screen_lock_summary_color = 2131099984;
    public static final int primary_button_text_color = 2131100917;
    public static final int set_lock_pattern_view_error_color_light = 2131101487;
    public static final int set_lock_pattern_view_regular_color_light = 2131101488;
    public static final int set_lock_pattern_view_success_color_light = 2131101489;
    public static final int update_text_primaryDark = 2131101516;
    public static final int welcome_terms_and_condition_highlight_text_color = 2131101524;
}
