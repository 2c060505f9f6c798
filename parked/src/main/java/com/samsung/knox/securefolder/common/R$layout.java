/*
 * Lists integer IDs for layout resources: debug-screen item rows, activity layouts with a floating
 * app bar or a divided bottom bar, a preference-category placeholder and a select-all row.
 */
package com.samsung.knox.securefolder.common;

public final class R$layout
{
    public static final int debug_screen_button_item = 2131492908;
    public static final int debug_screen_checkbox_item = 2131492909;
    public static final int debug_screen_spinner_item = 2131492910;
    public static final int divide_bottom_bar_activity = 2131492927;
    public static final int dummy_preference_category = 2131492928;
    public static final int floating_app_bar_fragment_activity = 2131492931;
    public static final int floating_app_bar_scroll_view_activity = 2131492932;
    public static final int floating_app_bar_scroll_view_bottom_button = 2131492933;
    public static final int item_select_all_layout = 2131492948;
}
