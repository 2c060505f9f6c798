/*
 * Gives integer ids for drawable resources, loaded through calls such as
 * ContextCompat.getDrawable; the values are not contiguous, so they cannot be stepped through as a
 * range.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$drawable {
    public static final int ic_lock_password_btn_password_hide_mtrl = 2131230937;
    public static final int ic_lock_password_btn_password_show_mtrl = 2131230938;
    public static final int perm_group_calendar = 2131231036;
    public static final int perm_group_contacts = 2131231037;
    public static final int perm_group_music_and_audio = 2131231038;
    public static final int perm_group_notifications = 2131231039;
    public static final int perm_group_photos_and_videos = 2131231040;
}
