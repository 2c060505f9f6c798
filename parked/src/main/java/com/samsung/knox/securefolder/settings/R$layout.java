/*
 * Ids of layout resources; LayoutInflater.inflate or setContentView builds a fresh view hierarchy
 * from one of them on each call.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$layout {
    public static final int about_fragment = 2131492872;
    public static final int activity_hide_secure_folder = 2131492874;
    public static final int list_preference_item_layout = 2131492951;
    public static final int open_source_licenses_activity = 2131493016;
    public static final int quick_switch_activity = 2131493063;
    public static final int uninstall_backup_dialog = 2131493154;
    public static final int uninstall_confirm_dialog = 2131493155;
}
