/*
 * String resource identifiers for the backup and restore screens: category names and summaries,
 * progress and result messages, network, storage and password errors, button labels and unit
 * labels. Code turns each one into localized text with getString or getText, and getString(id,
 * args) fills in the text's placeholders. Several messages exist as separate phone and tablet
 * entries, so device-appropriate wording needs the right ID from each pair rather than one shared
 * ID. The fields are sorted alphabetically by name, not grouped by screen.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$string {
  /**
   * account_storage_usage and calculating_account_storage_usage are distinct IDs, as are
   * cloud_usage and calculating_cloud_usage, so the interim text and the final text can differ.
   */
  public static final int account_storage_usage = 2131886113;
  
  public static final int add_account = 2131886117;
  
  public static final int add_your_samsung_account_to_restore_your_backup_data = 2131886130;
  
  public static final int app_real_name = 2131886154;
  
  public static final int app_required_to_restore = 2131886155;
  
  public static final int app_summary = 2131886156;
  
  /**
   * The phone and tablet variants of this message are separate IDs, so renaming or removing one
   * leaves the other untouched and both must be edited together.
   */
  public static final int auto_backup_will_start_phone = 2131886162;
  
  public static final int auto_backup_will_start_tablet = 2131886163;
  
  public static final int back_up_ps_data = 2131886169;
  
  public static final int backing_up_data = 2131886170;
  
  public static final int backup_and_restore = 2131886171;
  
  public static final int backup_cancelled = 2131886172;
  
  public static final int backup_complete_except_files_greater_than_1gb = 2131886173;
  
  public static final int backup_complete_toast = 2131886174;
  
  public static final int backup_failed_dialog_header = 2131886175;
  
  public static final int button_hide = 2131886185;
  
  public static final int calculating_account_storage_usage = 2131886187;
  
  public static final int calculating_cloud_usage = 2131886188;
  
  public static final int calendars = 2131886189;
  
  public static final int calendars_summary = 2131886190;
  
  public static final int cancel = 2131886198;
  
  public static final int cancelling = 2131886199;
  
  /**
   * Hotspot messages are split by operation, with this one for backup and
   * cant_restore_data_while_connected_to_a_mobile_hotspot for restore, so each flow refers to its
   * own ID.
   */
  public static final int cant_backup_while_connected_to_a_mobile_hotspot = 2131886201;
  
  public static final int cant_restore_data_while_connected_to_a_mobile_hotspot = 2131886206;
  
  public static final int category_documents = 2131886208;
  
  public static final int check_your_network_connection_and_try_again = 2131886219;
  
  public static final int cloud_usage = 2131886224;
  
  public static final int collecting_ps_data = 2131886225;
  
  public static final int confirm_secure_folder_password = 2131886245;
  
  public static final int connecting = 2131886246;
  
  public static final int contacts = 2131886248;
  
  public static final int contacts_summary = 2131886249;
  
  public static final int could_not_backup_data = 2131886259;
  
  public static final int could_not_backup_files_larger_than_ps_gb = 2131886260;
  
  public static final int could_not_connect_to_network_check_connection = 2131886261;
  
  /**
   * The one-app and several-app wordings are two plain string resources rather than an entry in
   * R$plurals, so no quantity lookup chooses between them; the ID used decides the text.
   */
  public static final int could_not_restore_app_desc_one_app = 2131886264;
  
  public static final int could_not_restore_apps_desc = 2131886265;
  
  public static final int could_not_restore_data = 2131886266;
  
  public static final int data_restored = 2131886274;
  
  public static final int delete = 2131886277;
  
  /**
   * The one-backup and multiple-backup deletion prompts are likewise two separate strings and not
   * a plural, and the same holds for one_backup_deleted and pd_backups_deleted.
   */
  public static final int delete_1_backup = 2131886278;
  
  public static final int delete_pd_backups = 2131886280;
  
  public static final int delete_ps_backup_data = 2131886281;
  
  public static final int delete_restored_data_from_this_phone = 2131886282;
  
  public static final int delete_some_files_then_try_again = 2131886283;
  
  public static final int documents_summary = 2131886290;
  
  public static final int downloading_backup_data = 2131886295;
  
  public static final int enter_password_again_to_confirm = 2131886308;
  
  public static final int full_storage_exception = 2131886325;
  
  /**
   * The size units gb, kb and mb are separate resources, so unit names follow the device language.
   * They appear here in alphabetical order, not by magnitude.
   */
  public static final int gb = 2131886328;
  
  public static final int if_you_dont_phone = 2131886376;
  
  public static final int incorrect_password_text = 2131886377;
  
  public static final int install = 2131886379;
  
  public static final int install_your_backed_up_apps = 2131886382;
  
  public static final int insufficient_storage_space_message = 2131886384;
  
  public static final int kb = 2131886388;
  
  /**
   * The plain description and its _tablet twin must each exist in every language resource set. A
   * missing translation falls back to the default resources, and if the entry is absent there too,
   * lookup throws Resources.NotFoundException.
   */
  public static final int knox_setting_description = 2131886390;
  
  public static final int knox_setting_description_tablet = 2131886391;
  
  public static final int last_backed_up_ps = 2131886392;
  
  public static final int locked_notes_wont_be_backed_up = 2131886410;
  
  public static final int mb = 2131886455;
  
  public static final int memo = 2131886456;
  
  public static final int music = 2131886530;
  
  public static final int music_summary = 2131886531;
  
  public static final int never = 2131886539;
  
  public static final int no_network_connection_data_roaming_disabled = 2131886546;
  
  public static final int one_backup_deleted = 2131886556;
  
  /**
   * Each password validation message has its own ID: invalid character, missing letter, too many
   * characters and mismatch. The count-dependent rule lives separately in R$plurals as
   * password_must_contain_characters.
   */
  public static final int pass_contains_invalid_character = 2131886566;
  
  public static final int pass_must_contain_at_least_one_letter = 2131886567;
  
  public static final int pass_must_contain_no_more_than_pd_characters = 2131886568;
  
  public static final int password_dont_match = 2131886570;
  
  public static final int pd_backups_deleted = 2131886583;
  
  public static final int photos = 2131886603;
  
  public static final int photos_summary = 2131886604;
  
  public static final int pref_samsung_account_storage = 2131886615;
  
  public static final int ps_backed_up = 2131886622;
  
  public static final int quota_b = 2131886627;
  
  public static final int restore = 2131886635;
  
  public static final int restore_from_backup = 2131886637;
  
  public static final int restore_your_p1ss_backup_to_p2ss = 2131886640;
  
  public static final int restoring_ps_data = 2131886642;
  
  /**
   * This restore warning also comes as a phone and a tablet pair, and both IDs must stay present
   * for either device wording to resolve.
   */
  public static final int restoring_the_selected_data_will_delete_some_data_from_your_phone = 2131886643;
  
  public static final int restoring_the_selected_data_will_delete_some_data_from_your_tablet = 2131886644;
  
  public static final int s_note = 2131886646;
  
  public static final int samsung_account = 2131886647;
  
  public static final int samsung_cloud = 2131886648;
  
  public static final int samsung_notes = 2131886650;
  
  public static final int samsung_notes_summary = 2131886651;
  
  public static final int sbrowser = 2131886653;
  
  public static final int sbrowser_desc = 2131886654;
  
  public static final int secure_folder_app_name = 2131886667;
  
  public static final int secure_folder_settings = 2131886673;
  
  public static final int secure_folder_settings_summary = 2131886674;
  
  public static final int select_backups = 2131886680;
  
  public static final int set_secure_folder_pass = 2131886741;
  
  public static final int sf_half_app_name = 2131886750;
  
  public static final int sign_in_to_your_samsung_account_to_back_up_and_restore = 2131886761;
  
  public static final int skip = 2131886762;
  
  public static final int tap_continue_when_you_are_done = 2131886777;
  
  /**
   * The phone and tablet wordings are again split here, and in the not-enough-space pair that
   * follows.
   */
  public static final int the_data_that_you_can_back_up_may_differ_phone = 2131886800;
  
  public static final int the_data_that_you_can_back_up_may_differ_tablet = 2131886801;
  
  public static final int there_is_not_enough_space_on_your_phone_for_the_selected_backups = 2131886803;
  
  public static final int there_is_not_enough_space_on_your_tablet_for_the_selected_backups = 2131886804;
  
  public static final int title_apps = 2131886816;
  
  public static final int title_secure_folder_settings = 2131886819;
  
  /**
   * A suffixed variant of title_secure_folder_settings; it is a separate resource, so editing one
   * title's text does not change the other.
   */
  public static final int title_secure_folder_settings_jpn = 2131886820;
  
  public static final int unknown_error_restore = 2131886840;
  
  public static final int videos = 2131886850;
  
  public static final int videos_summary = 2131886851;
  
  /**
   * This and the next ID differ only in the network term, and the tablet set adds a third
   * not-connected message, so device and term together decide which of the five IDs applies.
   */
  public static final int your_phone_is_not_connected_to_wifi_using_mobile_data = 2131886857;
  
  public static final int your_phone_is_not_connected_to_wlan_using_mobile_data = 2131886858;
  
  public static final int your_tablet_is_not_connected_to_a_network = 2131886859;
  
  public static final int your_tablet_is_not_connected_to_wifi_using_mobile_data = 2131886860;
  
  public static final int your_tablet_is_not_connected_to_wlan_using_mobile_data = 2131886861;
}
