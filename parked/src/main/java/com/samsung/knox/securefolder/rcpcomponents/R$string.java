/*
 * Int handles for the text of the add-files flow: category labels, confirm-dialog titles and
 * messages, progress titles, toasts, and the errors shown for cloud-only files, full storage or
 * partial transfers. Each field is a static final int set to a constant, so Java inlines its value
 * into every class that reads it, and changing a value means recompiling those classes, not just
 * this one. The class is abstract and declares nothing but these constants, so it is never
 * instantiated and serves only as a namespace.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$string {
    public static final int add_files = 2131886120;
    public static final int add_files_more_info = 2131886124;
    /**
     * Singular and plural forms come as separate plain strings rather than as a plurals entry, so
     * the code that reads them must choose one by count itself.
     */
    public static final int add_files_msg_cloud_plural = 2131886125;
    public static final int add_files_msg_cloud_singular = 2131886126;
    public static final int add_files_show_less = 2131886127;
    public static final int add_files_show_more = 2131886128;
    public static final int addfiles_confirm_dialog_msg_plural = 2131886131;
    public static final int addfiles_confirm_dialog_msg_singular = 2131886132;
    public static final int addfiles_confirm_dialog_title_plural = 2131886133;
    public static final int addfiles_confirm_dialog_title_singular = 2131886134;
    public static final int addfiles_progress_dlg_title_copy = 2131886135;
    public static final int addfiles_progress_dlg_title_move = 2131886136;
    public static final int app_real_name = 2131886154;
    public static final int cancel = 2131886198;
    public static final int category_audio = 2131886207;
    public static final int category_documents = 2131886208;
    public static final int category_images = 2131886210;
    public static final int category_myfiles = 2131886211;
    public static final int category_videos = 2131886212;
    public static final int cloud_only_file_selected_multiple = 2131886222;
    public static final int cloud_only_file_selected_single = 2131886223;
    public static final int confirm_action_copy = 2131886242;
    public static final int confirm_action_move = 2131886243;
    public static final int copy_one_to_secure_folder_ing = 2131886256;
    public static final int copy_to_secure_folder_ing = 2131886258;
    public static final int couldnt_move_all_items = 2131886267;
    public static final int moving_info = 2131886461;
    public static final int moving_info_container = 2131886462;
    public static final int moving_info_container_secure_folder = 2131886463;
    public static final int no_files_to_move = 2131886545;
    public static final int not_enough_space_in_internal_storage = 2131886549;
    public static final int one_item_moved = 2131886557;
    public static final int one_item_moved_out_of_secure_folder_ps = 2131886558;
    public static final int one_item_moved_to_ps = 2131886559;
    public static final int pref_samsung_account_storage = 2131886615;
    public static final int samsung_cloud_name = 2131886649;
    public static final int service_is_running_ps = 2131886684;
    public static final int sf_half_app_name = 2131886750;
    public static final int some_items_moved = 2131886764;
    public static final int storage_full = 2131886768;
    /**
     * These toast texts form a two-by-two set, copy or move by singular or plural, so a change to
     * one usually needs matching changes to the other three.
     */
    public static final int toast_noti_copy_plural = 2131886822;
    public static final int toast_noti_copy_singular = 2131886823;
    public static final int toast_noti_move_plural = 2131886824;
    public static final int toast_noti_move_sigular = 2131886825;
    public static final int transfer_cancelled_items_transferred = 2131886827;
    public static final int transfer_cancelled_one_item_transferred = 2131886828;
}
