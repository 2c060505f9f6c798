/*
 * Maps the names of text resources to the int ids that Context.getString and Resources.getText
 * take, and each lookup returns the text for the device's current locale and configuration. The
 * class is abstract and holds only static final fields, so it has no instances and no state. Every
 * initializer is a compile-time constant, so the compiler copies the number into each class that
 * reads the field, and a changed value reaches a caller only once that caller is recompiled. An id
 * that is absent from the packaged resources makes getString throw Resources.NotFoundException.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$string {
    /**
     * Each field is only a key, and appending one to a String shows its digits, so the text has to
     * come from getString, TextView.setText(int) or another call that accepts a resource id.
     * getString(id, args) also runs String.format-style substitution when the resource text holds
     * placeholders, and it ignores extra args when the text has none.
     */
    public static final int about_page_network_error = 2131886108;
    public static final int about_page_network_error_on_tablet = 2131886109;
    public static final int about_retry = 2131886110;
    public static final int about_secure_folder = 2131886111;
    public static final int airplane_mode_message = 2131886137;
    public static final int allow_background_activity_while_locked = 2131886140;
    public static final int allow_clipboard = 2131886141;
    public static final int allow_clipboard_summary = 2131886142;
    public static final int app_notifications = 2131886153;
    public static final int apps = 2131886160;
    public static final int auto_lock_secure_folder = 2131886164;
    public static final int automatic_data_decryption = 2131886165;
    public static final int backup_and_restore = 2131886171;
    /**
     * A button label like this one can be passed as the int itself to
     * AlertDialog.Builder.setPositiveButton or setNegativeButton, because those overloads resolve
     * the resource on their own.
     */
    public static final int cancel = 2131886198;
    public static final int comma = 2131886238;
    public static final int contact_us = 2131886247;
    public static final int could_not_move_media_files = 2131886262;
    public static final int could_not_move_media_files_dialog_message = 2131886263;
    public static final int data_usage = 2131886276;
    public static final int display_trusted_ca_certificates = 2131886288;
    public static final int each_time_i_leave_an_app = 2131886300;
    public static final int encrypt_toast_text = 2131886303;
    public static final int fingerprint = 2131886319;
    public static final int fingerprint_plus = 2131886320;
    public static final int galaxy_ai = 2131886326;
    public static final int header_set_secure_folder_lock_type = 2131886341;
    public static final int hide = 2131886344;
    public static final int hide_content = 2131886347;
    public static final int hide_content_when_secure_folder_is_locked = 2131886348;
    public static final int hide_secure_folder = 2131886349;
    public static final int hide_secure_folder_message = 2131886351;
    public static final int hide_secure_folder_title = 2131886352;
    public static final int install_certificates_from_storage = 2131886380;
    public static final int install_from_device_storage = 2131886381;
    public static final int internal_storage = 2131886385;
    public static final int keyboard_and_input = 2131886389;
    public static final int later = 2131886393;
    /**
     * These are two distinct ids whose names differ only by a seconds suffix, and each resolves to
     * its own entry, so the field a caller picks decides which text appears.
     */
    public static final int lock_automatically_after_timeout = 2131886397;
    public static final int lock_automatically_after_timeout_seconds = 2131886398;
    public static final int lock_automatically_each_time_you_leave_app = 2131886399;
    public static final int lock_automatically_when_screen_turns_off = 2131886401;
    public static final int lock_type = 2131886409;
    public static final int make_pattern_visible = 2131886430;
    public static final int manage_accounts = 2131886431;
    public static final int mobile_data_message = 2131886457;
    public static final int more_settings = 2131886458;
    public static final int move_media_files_out_of_secure_folder = 2131886459;
    public static final int my_files = 2131886532;
    public static final int new_version_is_available = 2131886540;
    public static final int no_network_connection_data_roaming_disabled = 2131886546;
    public static final int none = 2131886548;
    public static final int not_ticked = 2131886552;
    public static final int notifications = 2131886554;
    public static final int open_source_licenses = 2131886561;
    public static final int other_security_settings = 2131886564;
    public static final int other_security_settings_summary = 2131886565;
    public static final int password = 2131886569;
    public static final int passwords_passkeys_and_autofill = 2131886575;
    public static final int pattern = 2131886580;
    public static final int permissions = 2131886600;
    public static final int pin = 2131886605;
    public static final int privacy_policy = 2131886618;
    public static final int quick_switch = 2131886624;
    public static final int restore_from_backup = 2131886637;
    public static final int retry = 2131886645;
    public static final int samsung_pass = 2131886652;
    public static final int secure_folder_backup_fail_title = 2131886668;
    public static final int secure_folder_settings = 2131886673;
    public static final int security_certificates = 2131886678;
    public static final int settings = 2131886743;
    public static final int settings_uninstall = 2131886744;
    public static final int sf_app_name = 2131886745;
    public static final int show_contact_info = 2131886753;
    public static final int show_contact_info_summary = 2131886754;
    public static final int show_content = 2131886755;
    public static final int show_content_summary = 2131886756;
    public static final int show_secure_folder_apps_in_share_panel = 2131886757;
    public static final int show_secure_folder_apps_in_share_panel_summary = 2131886758;
    public static final int something_went_wrong_try_again = 2131886765;
    public static final int the_latest_version_is_installed = 2131886802;
    public static final int ticked = 2131886805;
    public static final int turn_off_airplane_mode = 2131886829;
    public static final int turn_on = 2131886830;
    public static final int turn_on_mobile_data = 2131886831;
    public static final int uninstall_secure_folder = 2131886838;
    public static final int uninstalll = 2131886839;
    public static final int update = 2131886844;
    public static final int use_biometrics_for_quick = 2131886845;
    public static final int user_certificates = 2131886846;
    public static final int version_ps = 2131886849;
    public static final int view_user_certificates = 2131886852;
    public static final int when_phone_restarts = 2131886854;
    public static final int when_screen_turns_off = 2131886855;
}
