/*
 * Holds thirteen public int constants named after colors, in ascending numeric order with gaps;
 * other code reads them as compile-time constants.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$color
{
    public static final int badge_selected_item_bg_color = 2131099685;
    public static final int customize_label_text_color = 2131099992;
    public static final int edittext_error_text_color = 2131100034;
    public static final int edittext_error_underline_color = 2131100035;
    public static final int edittext_focused_underline_color = 2131100036;
    public static final int folder_default_color = 2131100040;
    public static final int hint_text_color = 2131100045;
    public static final int home_activity_background_color = 2131100046;
    public static final int home_toolbar_text_color = 2131100052;
    public static final int icon_dim = 2131100053;
    public static final int launcher_search_text_highlight_color = 2131100062;
    public static final int text_icon_bg = 2131101496;
    /**
     * transparent has the largest value here, 2131101510; since it is a static final int set from
     * a literal, the number is copied into each caller at compile time, so changing it means
     * rebuilding those callers.
     */
    public static final int transparent = 2131101510;
}
