/*
 * Holds string constants for analytics logging: preference store and key names, labels for unlock
 * methods, screen, status and event identifiers, and the field names under which such values are
 * sent. There are no methods and no state. Every member is a public static final String set from a
 * literal, so each is a compile-time constant that the Java compiler copies into every class that
 * reads it. A changed value therefore reaches a caller only after that caller is recompiled. The
 * identifiers are text, not numbers, so they match character by character, leading zeros included.
 */
package com.samsung.knox.securefolder.common.util.logging;

/**
 * Declared final so it cannot be subclassed; all members are static, so an instance would carry no
 * data and every constant is read through the class name.
 */
final public class SALoggingConstants {

    /**
     * Preference keys are looked up by exact, case-sensitive text, so "isStatusIDsInitialised"
     * must be written with this spelling; a key spelled any other way reads as absent, not as
     * false.
     */
    public static final String KEY_IS_STATUS_INITIALISED_DEFAULT = "isStatusIDsInitialised";
    public static final String KEY_IS_STATUS_REGISTERED = "isStatusIDsRegistered";

    /**
     * The four preference names below are all distinct strings, so data written under one name is
     * never found under another.
     */
    public static final String PREF_SAMSUNG_ANALYTICS_DEFAULT = "SamsungAnalyticsPrefs";
    public static final String PREF_DEFAULT_STATUS_KEYS = "status_keys";
    public static final String PREF_FIRST_TIME_REGISTER_STATUS_ID = "SamsungAnalyticsStatusIDRegistration";
    public static final String PREF_SAMSUNG_ANALYTICS_DATA = "SamsungAnalyticsPrefData";
    public static final String DETAIL = "detail";
    /**
     * The unlock-method labels are stored as exact display text with capitals and, for
     * DEDICATED_FINGER, an inner space, so a comparison with "pin" or "Dedicated Finger" fails;
     * use equals on these constants rather than retyping the words.
     */
    public static final String PIN = "PIN";
    public static final String PATTERN = "Pattern";
    public static final String PASSWORD = "Password";
    public static final String FINGER = "Finger";
    public static final String IRIS = "Iris";
    public static final String DEDICATED_FINGER = "Dedicated finger";

    // Screen ID
    public static final String SCREENID_FOLDERCONTAINER_MAIN = "200";
    /**
     * Screen IDs are kept as strings because some start with zero: "055", "051", "052" and "030"
     * below. Integer.parseInt("055") gives 55, and String.valueOf(55) is "55", which no longer
     * equals the constant, so never round-trip them through a number.
     */
    public static final String SCREENID_QUICK_PANEL = "215";
    public static final String SCREENID_ADD_APPS = "220";
    public static final String SCREENID_EDIT_APPS = "240";
    public static final String SCREENID_CUSTOMIZE_ICON = "250";

    /**
     * Declaration order does not follow numeric order: this group runs "100", "182", "181", "183".
     * Code must not assume that declaration position matches value or that the values form a
     * contiguous range.
     */
    public static final String SCREENID_KEYGUARD_UNLOCK = "100";
    public static final String SCREENID_KEYGUARD_LOCKED = "182";
    public static final String SCREENID_ACCOUNT_CHANGED = "181";
    public static final String SCREENID_ACCOUNT_REMOVED = "183";

    /**
     * Most settings screens use values starting with "3", but SCREENID_SETTINGS_QUICK_SWITCH is
     * "490". A prefix test such as startsWith("3") would therefore leave it out of the settings
     * group.
     */
    public static final String SCREENID_SETTINGS_MAIN = "300";
    public static final String SCREENID_SETTINGS_LAUNCHER_MAIN = "301";
    public static final String SCREENID_SETTINGS_CONTAINER_TYPE = "302";
    public static final String SCREENID_SETTINGS_AUTO_LOCK_SF = "304";
    public static final String SCREENID_SETTINGS_NOTIFICATION_AND_DATA = "330";
    public static final String SCREENID_SETTINGS_CONTACTS_AND_CALENDAR = "350";
    public static final String SCREENID_SETTINGS_MORE_SETTINGS = "360";
    public static final String SCREENID_SETTINGS_SELECT_LOCK_TYPE = "312";
    public static final String SCREENID_SETTINGS_LOCK_TYPE = "311";
    public static final String SCREENID_SETTINGS_ABOUT_SECURE_FOLDER = "313";
    public static final String SCREENID_SETTINGS_QUICK_SWITCH = "490";

    /**
     * The backup and restore screens start at "400", then "410", "430", "440", "450". Declaration
     * order again differs from numeric order, since the "410" screen comes first.
     */
    public static final String SCREENID_BNR_MAIN_SCREEN = "410";
    public static final String SCREENID_BNR_ADD_ACCOUNT = "400";
    public static final String SCREENID_BNR_BACKUP = "430";
    public static final String SCREENID_BNR_RESTORE = "440";
    public static final String SCREENID_BNR_DELETE = "450";

    public static final String SCREENID_BNR_SMARTSWITCH_BACKUP = "480";
    public static final String SCREENID_BNR_SMARTSWITCH_BACKUP_PASSWORD_SCREEN = "481";
    /**
     * This is the only value in the "48x" cluster that is different: it is "055", with a leading
     * zero, while its neighbours are "480" to "485". It must stay a three-character string.
     */
    public static final String SCREENID_BNR_SMARTSWITCH_RESTORE_WELCOME_SCREEN = "055";
    public static final String SCREENID_BNR_SMARTSWITCH_RESTORE_PASSWORD_SCREEN = "483";
    public static final String SCREENID_BNR_SMARTSWITCH_HUN_RESTORE = "485";

    /**
     * The setup-wizard screen IDs "051", "052" and "030" are three characters each. Their leading
     * zero is part of the value, exactly as for "055" above.
     */
    public static final String SCREENID_SETUPWIZARD_WELCOME = "051";
    public static final String SCREENID_SETUPWIZARD_EULA = "052";
    public static final String SCREENID_SETUPWIZARD_LOCK_TYPE_SETUP = "030";
    //------------------------------------------------------------------------------------------------------------------------//

    // Status IDs
    // #SETTINGS
    public static final String STATUSID_CURRENT_LOCK_TYPE = "3000";
    /**
     * Status IDs reuse the same four-digit texts as event IDs. For example
     * STATUSID_CURRENT_LOCK_TYPE is "3000" and so is EVENTID_NAVIGATE_BUTTON. A value alone
     * therefore does not say which kind it is, and it must travel under the matching field name,
     * STATUSID or EVENT_ID from the end of the class.
     */
    public static final String STATUSID_PATTERN_VISIBLE = "3001";
    public static final String STATUSID_AUTO_LOCK_OPTION = "3002";
    public static final String STATUSID_SECURE_FOLDER_STYLE = "3003";
    public static final String STATUSID_SHOW_HIDE_SECUREFOLDER_APPS = "3003";
    // Settings > Lock type > Select lock type
    public static final String STATUSID_SETTINGS_SELECT_LOCK_TYPE = "3100";
    /**
     * The lock-type status IDs run "3100" to "3103", one per constant in declaration order.
     */
    public static final String STATUSID_SETTINGS_FINGERPRINTS = "3101";
    public static final String STATUSID_SETTINGS_FINGERPRINTPLUS = "3102";
    public static final String STATUSID_SETTINGS_IRIS = "3103";

    // #BNR
    public static final String STATUSID_BACKUP_DATA_SIZE = "4000";
    /**
     * STATUSID_AUTO_BACKUP_VALUE, "4300", has the same text as EVENTID_BNR_AUTO_BACKUP, and
     * STATUSID_BACKUP_DATA_SIZE, "4000", matches EVENTID_BNR_ADD_ACCOUNT. Only the accompanying
     * key tells them apart.
     */
    public static final String STATUSID_BACKED_UP_DEVICES = "4001";
    public static final String STATUSID_AUTO_BACKUP_VALUE = "4300";

    // #Keyguard
    public static final String STATUSID_KEYGUARD_LOCK_TYPE = "1000";
    // #Notifications
    public static final String STATUSID_NOTIFICATION_SHOW_CONTENT = "3300";
    /**
     * Status and event IDs for similarly named options do not always share digits. The
     * notification pair matches ("3300" and "3301" in both), but caller ID is status "3302"
     * against event "3303", and clipboard is status "3303" against event "3304". Look each one up
     * by name and never derive one from the other.
     */
    public static final String STATUSID_NOTIFICATION_HIDE_CONTENT = "3301";
    // #Data to display on locked screen
    public static final String STATUSID_DATATODISPLAY_SHOW_CALLER_ID = "3302";
    public static final String STATUSID_DATATODISPLAY_CLIPBOARD = "3303";
    // Contacts and calendar
    public static final String STATUSID_IMPORT_CONTACTS = "3500";
    /**
     * The contacts and calendar status IDs "3500" to "3503" match the four EVENTID import and
     * export constants digit for digit and in the same order.
     */
    public static final String STATUSID_IMPORT_CALENDAR = "3501";
    public static final String STATUSID_EXPORT_CONTACTS = "3502";
    public static final String STATUSID_EXPORT_CALENDAR = "3503";
    // Autofill
    public static final String STATUSID_AUTOFIL = "3601";

    // Quick Panel
    public static final String STATUSID_QUICKPANEL_SHOW_HIDE = "4520";

    // #LAUNCHER
    public static final String STATUSID_CUSTOMIZE_ICON = "2500";
    /**
     * STATUSID_CUSTOMIZE_ICON, "2500", is declared before the folder group but is numbered after
     * it, and the folder group itself runs "2000" to "2003" in order.
     */
    public static final String STATUSID_FOLDER_APPS_PRESENT = "2000";
    public static final String STATUSID_FOLDER_NUMBER_OF_APPS = "2001";
    public static final String STATUSID_FOLDER_NUMBER_OF_PAGES = "2002";
    public static final String STATUSID_FOLDER_CUSTOMIZED_NAME = "2003";

    // EventID START
    public static final String EVENTID_KEYGUARD_UNLOCK = "1000";
    /**
     * The keyguard events are consecutive from "1000" to "1003" and share "1000" with
     * STATUSID_KEYGUARD_LOCK_TYPE and with nothing else among the events.
     */
    public static final String EVENTID_KEYGUARD_FORGOT_BUTTON = "1001";
    public static final String EVENTID_KEYGUARD_CANCEL_BUTTON = "1002";
    public static final String EVENTID_KEYGUARD_RESET_BUTTON = "1003";

    /**
     * The account events are not consecutive: "1810" and "1811", then "1820", then "1830" to
     * "1833". A loop that steps by one from 1810 would produce values that no constant here holds.
     */
    public static final String EVENTID_ACCOUNT_CHANGED_CLOSE = "1810";
    public static final String EVENTID_ACCOUNT_CHANGED = "1811";
    public static final String EVENTID_SIGNIN_RESET = "1820";
    public static final String EVENTID_ACCOUNT_SIGNIN = "1830";
    public static final String EVENTID_ACCOUNT_UNINSTALL = "1831";
    public static final String EVENTID_ACCOUNT_UNINSTALL_CANCEL = "1832";
    public static final String EVENTID_ACCOUNT_UNINSTALL_UNINSTALL = "1833";

    /**
     * The folder events run "2000" to "2011" without gaps, in declaration order.
     */
    public static final String EVENTID_FOLDER_LAUNCH_APP = "2000";
    public static final String EVENTID_FOLDER_ADD_APPS = "2001";
    public static final String EVENTID_FOLDER_ADD_FILES = "2002";
    public static final String EVENTID_FOLDER_LOCK = "2003";
    public static final String EVENTID_FOLDER_CUSTOMIZE_ICON = "2004";
    public static final String EVENTID_FOLDER_SETTINGS = "2005";
    public static final String EVENTID_FOLDER_CONTACT_US = "2006";
    public static final String EVENTID_FOLDER_ADD_FILES_SELECTION = "2007";
    public static final String EVENTID_FOLDER_ADDFILES_CANCEL_BUTTON = "2008";
    public static final String EVENTID_FOLDER_ADDFILES_COPY_BUTTON = "2009";
    public static final String EVENTID_FOLDER_ADDFILES_MOVE_BUTTON = "2010";
    public static final String EVENTID_FOLDER_ADDED_APPS = "2011";

    /**
     * The tip events "2020" to "2023" are followed directly by the two heads-up buttons at "2024"
     * and "2025", and then a jump to "2030".
     */
    public static final String EVENTID_SMARTTIP_DEDICATED_FINGERPRINT_TIP = "2020";
    public static final String EVENTID_SMARTTIP_DEDICATED_FINGERPRINT_TRY = "2021";
    public static final String EVENTID_SMARTTIP_BNR_TIP = "2022";
    public static final String EVENTID_SMARTTIP_BNR_BUTTON = "2023";

    public static final String EVENTID_BNR_HEADS_UP_NOTI_CLOSE_BUTTON = "2024";
    public static final String EVENTID_BNR_HEADS_UP_NOTI_START_BUTTON = "2025";

    public static final String EVENTID_QUICKOPTION = "2030";
    public static final String EVENTID_QUICKOPTION_ABOUT_ADS = "2031";

    /**
     * The settings events "3000" to "3009" are followed by the auto-lock choices "3040" to "3045"
     * before "3011" resumes below, so this block is not sorted by value.
     */
    public static final String EVENTID_NAVIGATE_BUTTON = "3000";
    public static final String EVENTID_lOCK_TYPE_SETTINGS = "3001";
    public static final String EVENTID_PATTERN_VISIBLE = "3002";
    public static final String EVENTID_AUTOLOCK_SECUREFOLDER = "3003";
    public static final String EVENTID_NOTIFICATION_AND_DATA = "3004";
    public static final String EVENTID_SHOW_HIDE_SECUREFOLDER_APPS = "3005";
    public static final String EVENTID_APPS = "3006";
    public static final String EVENTID_ACCOUNTS = "3007";
    public static final String EVENTID_BACKUP_AND_RESTORE = "3008";
    public static final String EVENTID_MORE_SETTINGS = "3009";
    public static final String EVENTID_AUTO_LOCK_IMMEDIATE = "3040";
    public static final String EVENTID_AUTO_LOCK_SCREEN_TURNS_OFF = "3041";
    public static final String EVENTID_AUTO_LOCK_AFTER_FIVE_MINS = "3042";
    public static final String EVENTID_AUTO_LOCK_AFTER_TEN_MINS = "3043";
    public static final String EVENTID_AUTO_LOCK_AFTER_THIRTY_MINS = "3044";
    public static final String EVENTID_AUTO_LOCK_PHONE_RESTARTS = "3045";

    /**
     * EVENTID_ABOUT_SECURE_FOLDER, "3010", is declared after "3019" while its value comes first.
     * The container-type buttons then continue from "3020" to "3024".
     */
    public static final String EVENTID_SHOWHIDEAPPS_CANCEL_BUTTON = "3011";
    public static final String EVENTID_SHOWHIDEAPPS_HIDE_BUTTON = "3012";
    public static final String EVENTID_QUICK_SWITCH = "3013";
    public static final String EVENTID_ADD_APPS = "3016";
    public static final String EVENTID_ADD_FILES = "3017";
    public static final String EVENTID_CUSTOMIZE_ICON = "3018";
    public static final String EVENTID_CONTACT_US = "3019";
    public static final String EVENTID_ABOUT_SECURE_FOLDER = "3010";
    public static final String EVENTID_CONTAINERTYPE_CANCEL_BUTTON = "3020";
    public static final String EVENTID_CONTAINERTYPE_APPLY_BUTTON = "3021";
    public static final String EVENTID_CONTAINERTYPE_STYLE = "3022";
    public static final String EVENTID_CONTAINERTYPE_CANCEL_DIALOG_BUTTON = "3023";
    public static final String EVENTID_CONTAINERTYPE_CHANGE_DIALOG_BUTTON = "3024";

    /**
     * The lock-type events carry a leading zero ("0300" to "0303"). As numbers they would read 300
     * to 303 and lose the fourth character that the other event IDs have.
     */
    public static final String EVENTID_LOCK_TYPE = "0300";
    public static final String EVENTID_LOCK_TYPE_FINGERPRINTS = "0301";
    public static final String EVENTID_LOCK_TYPE_IRIS = "0302";
    public static final String EVENTID_LOCK_TYPE_NEXT_BUTTON = "0303";

    /**
     * The notification and data events run "3300" to "3305" in order, one more than the matching
     * status group, which ends at "3303".
     */
    public static final String EVENTID_NOTIFICATION_SHOW_CONTENT = "3300";
    public static final String EVENTID_NOTIFICATION_HIDE_LOCKSCREEN = "3301";
    public static final String EVENTID_NOTIFICATION_APP_NOTI = "3302";
    public static final String EVENTID_DATATODISPLAY_SHOW_CALLER_ID = "3303";
    public static final String EVENTID_DATATODISPLAY_CLIPBOARD = "3304";
    public static final String EVENTID_DATATODISPLAY_SHARE_DATA = "3305";

    public static final String EVENTID_IMPORT_CONTACTS = "3500";
    public static final String EVENTID_IMPORT_CALENDAR = "3501";
    public static final String EVENTID_EXPORT_CONTACTS = "3502";
    public static final String EVENTID_EXPORT_CALENDAR = "3503";

    /**
     * This group starts at "3600", but declaration order is not numeric: "3611" is declared before
     * "3610", and "3615" before "3614". Any lookup should go by constant name, not by position.
     */
    public static final String EVENTID_APM = "3600";
    public static final String EVENTID_APM_SWITCH = "3601";
    public static final String EVENTID_FULLSCREEN_APPS = "3602";
    public static final String EVENTID_SAMSUNG_PASS = "3603";
    public static final String EVENTID_AUTOFILL_SERVICE = "3604";
    public static final String EVENTID_AUTOFILL_SERVICE_SETTING = "3605";
    public static final String EVENTID_DATA_USAGE = "3606";
    public static final String EVENTID_UNINSTALL = "3607";
    public static final String EVENTID_MOVING_SECUREFOLDER_FILES_CANCEL_BUTTON = "3608";
    public static final String EVENTID_UNINSTALL_MOVE_MEDIA_FILES = "3608";
    public static final String EVENTID_MOVING_SECUREFOLDER_FILES_HIDE_BUTTON = "3609";
    public static final String EVENTID_UNINSTALL_CANCEL_BUTTON = "3609";
    public static final String EVENTID_COULDNT_BACKUP_LATER_BUTTON = "3611";
    public static final String EVENTID_UNINSTALL_BUTTON = "3610";
    public static final String EVENTID_COULDNT_BACKUP_RETRY_BUTTON = "3612";
    public static final String EVENTID_UNINSTALL_LATER_BUTTON = "3612";
    public static final String EVENTID_UNINSTALL_RETRY_BUTTON = "3613";
    public static final String EVENTID_MOVING_SECUREFOLDER_FILES_LATER_BUTTON = "3613";
    public static final String EVENTID_FRONT_SCREEN_APPS = "3615";
    public static final String EVENTID_MOVING_SECUREFOLDER_FILES_UNINSTALL_BUTTON = "3614";

    public static final String EVENTID_APP_INFO_BUTTON = "3900";
    public static final String EVENTID_UPDATE_BUTTON = "3901";
    public static final String EVENTID_PRIVACY_POLICY = "3902";
    public static final String EVENTID_TERMS_AND_CONDITIONS = "3903";
    public static final String EVENTID_OPEN_SOURCE_LICENSES = "3904";
    public static final String EVENTID_UPDATE_LATER_BUTTON = "3903";
    public static final String EVENTID_UPDATE_NOW_BUTTON = "3904";

    // #WELCOME
    public static final String EVENTID_WELCOME_TANDC = "0510";
    /**
     * Like the lock-type events, these welcome events, "0510" and "0511", are four characters with
     * a leading zero that must be kept.
     */
    public static final String EVENTID_WELCOME_CONTINUE_BUTTON = "0511";

    /**
     * "0550" and "0551" are the only event IDs here that begin with "055", the same three
     * characters as SCREENID_BNR_SMARTSWITCH_RESTORE_WELCOME_SCREEN.
     */
    public static final String EVENTID_BNR_SMARTSWITCH_WELCOME_PAGE_TANDC = "0550";
    public static final String EVENTID_BNR_SMARTSWITCH_WELCOME_PAGE_AGREE = "0551";

    /**
     * The account-level backup events use "4000" and then "4100" to "4103", skipping the values in
     * between.
     */
    public static final String EVENTID_BNR_ADD_ACCOUNT = "4000";
    public static final String EVENTID_BNR_SAMSUNG_ACCOUNT = "4100";
    public static final String EVENTID_BNR_BACKUP = "4101";
    public static final String EVENTID_BNR_RESTORE = "4102";
    public static final String EVENTID_BNR_DELETE = "4103";

    /**
     * The backup flow uses "4300" to "4315". The button, "4302", is declared before "4301", and
     * "4305" is held by no constant here.
     */
    public static final String EVENTID_BNR_BACKUP_BUTTON = "4302";
    public static final String EVENTID_BNR_SELECT_ITEM_BACKUP = "4301";
    public static final String EVENTID_BNR_CANCEL_MOBILE_DATA = "4303";
    public static final String EVENTID_BNR_OK_MOBILE_DATA = "4304";

    public static final String EVENTID_BNR_AUTO_BACKUP = "4300";

    public static final String EVENTID_BNR_HIDE_CONNECTING_SERVER_BACKUP = "4306";
    public static final String EVENTID_BNR_HIDE_COLLECTING_DATA_BACKUP = "4307";
    public static final String EVENTID_BNR_CANCEL_BACKINGUP_DATA_BACKUP = "4308";
    public static final String EVENTID_BNR_HIDE_BACKINGUP_DATA_BACKUP = "4309";
    public static final String EVENTID_BNR_LATER_GENERAL_ERROR_BACKUP = "4310";
    public static final String EVENTID_BNR_CONTACTUS_GENERAL_ERROR_BACKUP = "4311";
    public static final String EVENTID_BNR_OK_MEMORY_ERROR_BACKUP = "4312";
    public static final String EVENTID_BNR_OK_NETWORK_ERROR_BACKUP = "4313";
    public static final String EVENTID_BNR_CANCEL_CALENDAR_PERMISSION_ERROR_BACKUP = "4314";
    public static final String EVENTID_BNR_SETTINGS_CALENDAR_PERMISSION_ERROR_BACKUP = "4315";

    /**
     * The restore flow spans "4400" to "4421" in an order that is not numeric ("4402", "4400",
     * "4401", then "4411"), and "4403" to "4405" and "4408" to "4409" are unassigned.
     */
    public static final String EVENTID_BNR_RESTORE_BUTTON = "4402";
    public static final String EVENTID_BNR_SELECT_DEVICE_RESTORE = "4400";
    public static final String EVENTID_BNR_SELECT_ITEM_RESTORE = "4401";

    public static final String EVENTID_BNR_HIDE_CONNECTING_SERVER_RESTROE = "4411";
    public static final String EVENTID_BNR_CANCEL_DOWNLOADING_DATA_RESTORE = "4412";
    public static final String EVENTID_BNR_HIDE_DOWNLOADING_DATA_RESTORE = "4413";
    public static final String EVENTID_BNR_OK_MEMO_SNOTE_RESTORE = "4410";
    public static final String EVENTID_BNR_NOT_INSTALL_APPS_RESTORE = "4406";
    public static final String EVENTID_BNR_INSTALL_APPS_RESTORE = "4407";
    public static final String EVENTID_BNR_HIDE_RESTORING_DATA = "4414";
    public static final String EVENTID_BNR_OK_MEMORY_ERROR_RESTORE = "4415";
    public static final String EVENTID_BNR_LATER_GENERAL_ERROR_RESTORE = "4416";
    public static final String EVENTID_BNR_RETRY_GFNERAL_ERROR_RESTORE = "4417";
    public static final String EVENTID_BNR_OK_NETWORK_ERROR_RESTORE = "4418";
    public static final String EVENTID_BNR_OK_APPS_ERROR_RESTORE = "4419";
    public static final String EVENTID_BNR_CANCEL_CALENDAR_PERMISSION_ERROR_RESTORE = "4420";
    public static final String EVENTID_BNR_SETTINGS_CALENDAR_PERMISSION_ERROR_RESTORE = "4421";

    /**
     * The delete events occupy "4500" to "4504", which stays clear of the quick-panel events
     * starting at "4520".
     */
    public static final String EVENTID_BNR_SELECT_ALL_DELETE = "4500";
    public static final String EVENTID_BNR_DELETE_BUTTON = "4501";
    public static final String EVENTID_BNR_DELETE_SELECTED_ITEM = "4502";
    public static final String EVENTID_BNR_CANCEL_DELETE = "4503";
    public static final String EVENTID_BNR_DELETE_POPUP_BUTTON = "4504";

    /**
     * The select-all, select-item and done events take "4800" to "4802". The password stages that
     * follow come in groups of three (up, cancel, continue) from "4810" to "4818".
     */
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_SELECT_ALL_BACKUP = "4800";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_SELECT_ITEM_BACKUP = "4801";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_DONE_BUTTON = "4802";

    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_FIRST_STAGE_UP_BUTTON = "4810";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_FIRST_STAGE_CANCEL_BUTTON = "4811";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_FIRST_STAGE_CONTINUE_BUTTON = "4812";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_SECOND_STAGE_UP_BUTTON = "4813";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_SECOND_STAGE_CANCEL_BUTTON = "4814";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_SECOND_STAGE_CONTINUE_BUTTON = "4815";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_PASSWORD_MATCH_FAIL_UP_BUTTON = "4816";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_PASSWORD_MATCH_FAIL_CANCEL_BUTTON = "4817";
    public static final String EVENTID_BNR_SMARTSWITCH_BACKUP_PASSWORD_MATCH_FAIL_CONTINUE_BUTTON = "4818";

    /**
     * The restore buttons and dialogs run "4830" to "4838", and the heads-up restore actions pick
     * up at "4850" and "4851".
     */
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_UP_BUTTON = "4830";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_CANCEL_BUTTON = "4831";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_OK_BUTTON = "4832";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_DIALOG_CANCEL = "4833";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_DIALOG_DELETE = "4834";
    public static final String EVENTID_BNR_SMARTSWITCH_DECRYPTION_ERROR_OK_BUTTON = "4835";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_INCORRECT_PASSWORD_UP_BUTTON = "4836";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_INCORRECT_PASSWORD_CANCEL_BUTTON = "4837";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_INCORRECT_PASSWORD_CONTINUE_BUTTON = "4838";

    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_HUN_CLOSE_BUTTON = "4850";
    public static final String EVENTID_BNR_SMARTSWITCH_RESTORE_HUN_RESTORE_BUTTON = "4851";

    /**
     * The quick-switch back press is "4900", and the side-key settings event is the next value,
     * "4901".
     */
    public static final String EVENTID_QUICK_SWITCH_BACK_PRESSED = "4900";

    // Quick Switch
    public static final String EVENTID_SIDE_KEY_SETTINGS = "4901";
    //------------------------------------------------------------------------------------------------------------------------//

    public static final String EVENTID_CUSTOMIZE_ICON_SELECTED_ICON = "2500";
    /**
     * The customize-icon events "2500" to "2502" sit in the 2xxx range although they are declared
     * after the 4xxx events. "2500" matches STATUSID_CUSTOMIZE_ICON, so the key must still say
     * which kind is meant.
     */
    public static final String EVENTID_CUSTOMIZE_ICON_CANCEL_BUTTON = "2501";
    public static final String EVENTID_CUSTOMIZE_ICON_APPLY_BUTTON = "2502";

    /**
     * The edit-apps buttons use "2400" and "2401", the only constants here that begin with "24".
     */
    public static final String EVENTID_EDIT_APPS_UNINSTALL_BUTTON = "2400";
    public static final String EVENTID_EDIT_APPS_HIDE_BUTTON = "2401";

    /**
     * The add-apps events run "2200" to "2205" in declaration order.
     */
    public static final String EVENTID_ADDAPPS_ADD_BUTTON = "2200";
    public static final String EVENTID_ADDAPPS_SEARCH_BUTTON = "2201";
    public static final String EVENTID_ADDAPPS_PLAY_STORE = "2202";
    public static final String EVENTID_ADDAPPS_GALAXY_STORE = "2203";
    public static final String EVENTID_ADDAPPS_NUMBER_APPS_FROM_PHONE = "2204";
    public static final String EVENTID_ADDAPPS_NUMBER_APPS_HIDDEN = "2205";

    // Quick Panel
    public static final String EVENTID_QUICKPANEL_SHOW = "4520";
    /**
     * The events give show and hide separate values, "4520" and "4521", while
     * STATUSID_QUICKPANEL_SHOW_HIDE is the single status ID "4520" for both.
     */
    public static final String EVENTID_QUICKPANEL_HIDE = "4521";
//------------------------------------------------------------------------------------------------------------------------//

    // Keys
    public static final String STATUSID = "statusID";
    /**
     * These are field names, not values. They are camel-case strings ("statusID", "eventID",
     * "screenID") matched exactly, so a receiver that expects "statusId" would not find the value.
     */
    public static final String VALUE = "value";
    public static final String EVENT_ID = "eventID";
    public static final String SCREEN_ID = "screenID";
    public static final String VIEW_ID = "viewID";
    public static final String USER_ID = "userID";
    /**
     * USER_ID and USER_HANDLE are distinct keys, "userID" and "userHandle", so a value stored
     * under one cannot be read back with the other.
     */
    public static final String USER_HANDLE = "userHandle";

}
