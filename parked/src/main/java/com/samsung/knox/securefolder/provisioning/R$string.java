/*
 * Provides string resource ids, resolved with getString or getText against the current locale, so
 * the same id yields the translated text for each device language.
 */
package com.samsung.knox.securefolder.provisioning;

/**
 * Values climb with the names in character-code order, not in a dense run; for example
 * perm_Notifications_info sorts before perm_activity_req_permissions because an uppercase N comes
 * before a lowercase a.
 */
public abstract class R$string {
    public static final int allow_lock_reset_samsung_account_dialog_body = 2131886143;
    public static final int allow_lock_reset_samsung_account_dialog_header = 2131886144;
    public static final int app_real_name = 2131886154;
    /**
     * Several messages exist in phone and tablet forms under separate ids, such as this pair,
     * lock_automatically_when_phone_restarts with its tablet twin, and summary_phone_screen_lock
     * with summary_tablet_screen_lock; choosing the right text means choosing the id, since
     * neither form is derived from the other.
     */
    public static final int automatic_data_decryption_summary_phone = 2131886166;
    public static final int automatic_data_decryption_summary_tablet = 2131886167;
    public static final int by_continuing_you_agree_to_the_terms_and_conditions = 2131886186;
    public static final int cancel = 2131886198;
    public static final int comma = 2131886238;
    public static final int confirm = 2131886241;
    public static final int confirm_pin_without_tapping_ps = 2131886244;
    public static final int continue_text = 2131886254;
    public static final int current_screen_lock = 2131886270;
    public static final int done = 2131886291;
    public static final int dont_forget_lock_dialog_message = 2131886292;
    public static final int dont_forget_lock_dialog_title = 2131886293;
    public static final int enter_the_password_again_to_confirm_it = 2131886309;
    public static final int enter_the_pin_again_to_confirm_it = 2131886310;
    public static final int error_msg_not_enough_memory_space_text = 2131886313;
    public static final int error_msg_not_enough_memory_title = 2131886314;
    /**
     * guide_description_enhanced_privacy and its _tablet partner hold adjacent ids, yet nothing
     * here links them, so adding another device variant needs a new constant and matching
     * selection code.
     */
    public static final int guide_description_enhanced_privacy = 2131886332;
    public static final int guide_description_enhanced_privacy_tablet = 2131886333;
    public static final int header_set_secure_folder_lock_type = 2131886341;
    public static final int lock_automatically_when_phone_restarts = 2131886400;
    public static final int lock_automatically_when_tablet_restarts = 2131886402;
    public static final int lock_pattern_intro_header = 2131886403;
    public static final int lock_pattern_need_to_confirm = 2131886404;
    public static final int lock_pattern_need_to_unlock_wrong = 2131886405;
    public static final int lock_pattern_pattern_entered_header = 2131886406;
    public static final int lock_pattern_recording_in_progress = 2131886407;
    public static final int lock_pattern_recording_incorrect_too_short = 2131886408;
    public static final int next = 2131886541;
    public static final int ok = 2131886555;
    public static final int pass_contains_invalid_character = 2131886566;
    public static final int pass_must_contain_at_least_one_letter = 2131886567;
    public static final int pass_must_contain_no_more_than_pd_characters = 2131886568;
    /**
     * The warning texts for password, pattern and pin each come as a reset_sa_off and reset_sa_on
     * pair, six ids in all, and a caller picks one member of each pair.
     */
    public static final int password_warning_text_reset_sa_off = 2131886572;
    public static final int password_warning_text_reset_sa_on = 2131886573;
    public static final int passwords_do_not_match = 2131886574;
    public static final int pattern_warning_text_reset_sa_off = 2131886581;
    public static final int pattern_warning_text_reset_sa_on = 2131886582;
    public static final int perm_Notifications_info = 2131886584;
    public static final int perm_activity_req_permissions = 2131886585;
    /**
     * perm_bind_device_admin_info has phone and tablet forms while perm_bind_device_admin_name has
     * only one, so only the description depends on device type.
     */
    public static final int perm_bind_device_admin_info_phone = 2131886586;
    public static final int perm_bind_device_admin_info_tablet = 2131886587;
    public static final int perm_bind_device_admin_name = 2131886588;
    public static final int perm_calendar_info = 2131886589;
    public static final int perm_calendar_name = 2131886590;
    public static final int perm_contacts_info = 2131886591;
    public static final int perm_contacts_name = 2131886592;
    public static final int perm_esp_sensitive_req_permissions = 2131886593;
    public static final int perm_music_and_audio_name = 2131886594;
    public static final int perm_notifications_name = 2131886595;
    public static final int perm_photos_and_videos_name = 2131886596;
    public static final int perm_storage_info = 2131886597;
    public static final int perm_sys_alert_win_info = 2131886598;
    public static final int perm_system_alert_win_name = 2131886599;
    public static final int permissions = 2131886600;
    public static final int permissions_securefolder_name = 2131886601;
    public static final int permissions_securefolder_on_sub_display = 2131886602;
    public static final int pin_easy_to_guess_body = 2131886606;
    public static final int pin_easy_to_guess_change_pin = 2131886607;
    public static final int pin_easy_to_guess_use_anyway = 2131886608;
    public static final int pin_must_contain_no_more_than_pd_digits = 2131886609;
    public static final int pin_recommended_6_digits = 2131886610;
    public static final int pin_warning_text_reset_sa_off = 2131886611;
    public static final int pin_warning_text_reset_sa_on = 2131886612;
    public static final int pins_do_not_match = 2131886613;
    public static final int provisioning_button_more = 2131886621;
    public static final int reset_samsung_account_btn_allow = 2131886633;
    public static final int reset_samsung_account_btn_do_not_allow = 2131886634;
    public static final int retry = 2131886645;
    public static final int secure_folder_app_name = 2131886667;
    public static final int secure_folder_creating = 2131886671;
    public static final int securefolder_creation_failed_title = 2131886675;
    public static final int securefolder_policy_prevents_creation = 2131886676;
    public static final int securefolder_title = 2131886677;
    public static final int set_lock_pattern_title = 2131886738;
    /**
     * The _jpn entries sit beside their general counterparts with their own ids:
     * set_lock_pattern_title_jpn next to set_lock_pattern_title, and set_secure_folder_pin_jpn
     * near set_ps_pin.
     */
    public static final int set_lock_pattern_title_jpn = 2131886739;
    public static final int set_ps_pin = 2131886740;
    public static final int set_secure_folder_pass = 2131886741;
    public static final int set_secure_folder_pin_jpn = 2131886742;
    public static final int sf_creation_failed_by_family_link_message = 2131886747;
    public static final int sf_creation_failed_by_rooted_device_message = 2131886748;
    public static final int sf_creation_failed_message = 2131886749;
    public static final int summary_phone_screen_lock = 2131886774;
    public static final int summary_tablet_screen_lock = 2131886775;
    public static final int tap_continue_when_finished = 2131886776;
    /**
     * The ten term_and_condition entries sort as text, so term_and_condition_10 takes the value
     * between _1 and _2; code that walks them in numeric order cannot simply follow ascending ids.
     */
    public static final int term_and_condition_1 = 2131886778;
    public static final int term_and_condition_10 = 2131886779;
    public static final int term_and_condition_2 = 2131886780;
    public static final int term_and_condition_3 = 2131886781;
    public static final int term_and_condition_4 = 2131886782;
    public static final int term_and_condition_5 = 2131886783;
    public static final int term_and_condition_6 = 2131886784;
    public static final int term_and_condition_7 = 2131886785;
    public static final int term_and_condition_8 = 2131886786;
    public static final int term_and_condition_9 = 2131886787;
    public static final int terms_and_conditions = 2131886788;
    public static final int text_finger_print_summary = 2131886792;
    public static final int title_secure_folder = 2131886818;
    /**
     * uninstall_dialog_message has a _tablet variant but no _phone name, unlike the other
     * device-specific pairs, so the unsuffixed id is the counterpart to the tablet one.
     */
    public static final int uninstall_dialog_message = 2131886836;
    public static final int uninstall_dialog_message_tablet = 2131886837;
    public static final int unlock_set_unlock_password_summary = 2131886841;
    public static final int unlock_set_unlock_pattern_summary = 2131886842;
    public static final int unlock_set_unlock_pin_summary = 2131886843;
    public static final int welcome_continue_text = 2131886853;
    /**
     * when_phone_restarts and when_tablet_restarts are not adjacent; their values differ by two,
     * so one form cannot be found from the other by adding one.
     */
    public static final int when_phone_restarts = 2131886854;
    public static final int when_tablet_restarts = 2131886856;
}
