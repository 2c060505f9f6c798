/*
 * Lists 19 int constants for screen and item layouts in ascending order, shared with callers as
 * compile-time constants.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$layout
{
    public static final int activity_login = 2131492876;
    public static final int add_apps_alert_dialog = 2131492879;
    public static final int add_apps_store_layout = 2131492880;
    public static final int app_picker_activity = 2131492887;
    public static final int badge_number = 2131492894;
    public static final int color_grid_cell = 2131492900;
    public static final int customize_activity = 2131492903;
    public static final int debug_screen = 2131492907;
    public static final int edit_folder_name = 2131492929;
    public static final int home_activity = 2131492942;
    public static final int home_fragment = 2131492943;
    public static final int icon_grid_cell = 2131492944;
    /**
     * item_view is 2131492949 while move_to_home_view is 2131492976; the gap between them means
     * these numbers cannot serve as a dense index into an array.
     */
    public static final int item_view = 2131492949;
    public static final int move_to_home_view = 2131492976;
    public static final int quick_menu_item = 2131493061;
    public static final int quick_menu_layout = 2131493062;
    public static final int rv_search_item = 2131493066;
    public static final int search_activity = 2131493067;
    public static final int tip_layout = 2131493153;
}
