/*
 * Lists integer IDs for string resources: backup and restore progress, result and failure
 * messages, notification group names, dialog texts for hiding or showing a tile, and generic
 * labels such as cancel and search. Like the other tables here, the values are compile-time
 * constants that Java copies into each class that reads them.
 */
package com.samsung.knox.securefolder.common;

public final class R$string
{
    public static final int backing_up_data = 2131886170;
    public static final int backup_complete_toast = 2131886174;
    public static final int backup_failed_dialog_header = 2131886175;
    public static final int cancel = 2131886198;
    public static final int cant_enter_more_than_pd_characters = 2131886204;
    public static final int collecting_ps_data = 2131886225;
    public static final int config_analytics_tracking_id = 2131886239;
    public static final int downloading_backup_data = 2131886295;
    /**
     * Three strings carry the notifications suffix: general, information and progress.
     */
    public static final int general_notifications = 2131886330;
    public static final int hide_secure_folder_title = 2131886352;
    public static final int information_notifications = 2131886378;
    public static final int network_not_available_dialog_body = 2131886538;
    public static final int progress_notifications = 2131886619;
    public static final int remote_backup_progress = 2131886630;
    public static final int restore_data_success = 2131886636;
    public static final int restoring_data_local = 2131886641;
    public static final int search = 2131886656;
    public static final int secure_folder_app_id = 2131886666;
    public static final int secure_folder_backup_fail_title = 2131886668;
    public static final int secure_folder_backup_success_noti_msg = 2131886669;
    public static final int secure_folder_backup_success_noti_title = 2131886670;
    public static final int secure_folder_creating = 2131886671;
    /**
     * The tile dialog strings come in pairs: a title and a body, each with a _show variant, plus
     * separate hide and show button labels.
     */
    public static final int tile_dialog_body = 2131886806;
    public static final int tile_dialog_body_show = 2131886807;
    public static final int tile_dialog_button_hide = 2131886808;
    public static final int tile_dialog_button_show = 2131886809;
    public static final int tile_dialog_title = 2131886811;
    public static final int tile_dialog_title_show = 2131886812;
}
