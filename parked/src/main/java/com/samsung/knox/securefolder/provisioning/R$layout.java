/*
 * Holds layout resource ids, each passed to an inflation call such as setContentView or
 * LayoutInflater.inflate to build a screen or view from its layout file.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$layout {
    public static final int activity_hide_secure_folder_introduction = 2131492875;
    public static final int activity_set_lock_state_behavior = 2131492877;
    public static final int activity_set_secure_screen_lock = 2131492878;
    public static final int category_item_layout = 2131492899;
    public static final int custom_tile_dialog = 2131492902;
    /**
     * Each of the password, pattern and pin lock types has a plain layout and a _dialog layout
     * with its own id, so a caller switching between the two forms must choose the constant rather
     * than derive one from the other.
     */
    public static final int fragment_lock_type_password = 2131492935;
    public static final int fragment_lock_type_password_dialog = 2131492936;
    public static final int fragment_lock_type_pattern = 2131492937;
    public static final int fragment_lock_type_pattern_dialog = 2131492938;
    public static final int fragment_lock_type_pin = 2131492939;
    public static final int fragment_lock_type_pin_dialog = 2131492940;
    public static final int lock_type_checkbox_preference_layout = 2131492952;
    public static final int lock_type_preference_activity = 2131492954;
    public static final int permission_activity = 2131493017;
    public static final int permission_activity_content = 2131493018;
    public static final int permission_item_layout = 2131493020;
    public static final int provisioning_activity = 2131493059;
    public static final int terms_and_condition_activity = 2131493152;
    public static final int welcome_activity_content = 2131493157;
}
