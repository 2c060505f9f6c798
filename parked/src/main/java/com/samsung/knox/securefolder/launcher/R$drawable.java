/*
 * Holds seven int constants for quick-menu icons and badges, listed in ascending order with gaps,
 * which other code reads as R$drawable fields.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$drawable
{
    public static final int ic_quick_add_to_home = 2131230947;
    public static final int ic_quick_check_box = 2131230949;
    public static final int ic_quick_disable = 2131230950;
    public static final int ic_quick_remove = 2131230951;
    public static final int ic_quick_uninstall = 2131230953;
    public static final int secure_app_badge_full = 2131231091;
    public static final int secure_folder_user_badge = 2131231093;
}
