/*
 * Supplies the lookup tables, string-resource selection and formatting helpers that the backup and
 * restore views use. A static initializer fills private maps once. They map item types, source
 * names, collector class names and preference keys to string resource ids, restore preference keys
 * or logging category names, and the public getters only read them. getStringId swaps a resource
 * id for a device-specific variant using system properties and CommonUtils checks; the map setup,
 * formatFileSize and other callers go through it. The remaining methods keep booleans and a
 * snapshot of intent extras in SharedPreferences and format byte counts and timestamps for
 * display.
 */
package com.samsung.knox.securefolder.presentation.bnr.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.text.Html;
import android.text.Spanned;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AppCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AudioCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ImageCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.SettingsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.VideoCollector;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and no instance is used; the maps are written only during class
 * initialization, which the JVM completes before any getter can run.
 */
public class Utility {
    /**
     * Intent action strings for the backup, restore, progress and setup-cancel request and
     * response exchange.
     */
    public static final String REQUEST_BACKUP_SECUREFOLDER = "com.samsung.android.intent.action.REQUEST_BACKUP_SECUREFOLDER";
    public static final String RESPONSE_BACKUP_SFOLDER = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER";
    public static final String REQUEST_RESTORE_FINISH_SFOLDER = "com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER";
    public static final String RESPONSE_RESTORE_SFOLDER = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER";
    public static final String RESPONSE_PROGRESS_RESTORE_SFOLDER = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER";
    public static final String RESPONSE_BACKUP_SFOLDER_SETUP = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP";
    public static final String REQUEST_CANCEL_SFOLDER_SETUP = "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP";
    public static final String RESPONSE_CANCEL_SFOLDER_SETUP = "com.samsung.android.intent.action.RESPONSE_CANCEL_SFOLDER_SETUP";
    public static final String ACTION_SECURE_FOLDER_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
    /**
     * Backup selection preference keys; each is also a key in saLoggingMap, so it can be turned
     * into an item-type name for logging.
     */
    public static final String BACKUP_CONTACTS_PREF_KEY = "contacts_pref";
    public static final String BACKUP_NOTES_PREF_KEY = "notes_pref";
    public static final String BACKUP_IMAGE_PREF_KEY = "image_pref";
    public static final String BACKUP_VIDEO_PREF_KEY = "video_pref";
    public static final String BACKUP_DOCUMENTS_PREF_KEY = "doc_pref";
    public static final String BACKUP_AUDIO_PREF_KEY = "audio_pref";
    public static final String BACKUP_APP_PREF_KEY = "app_pref";
    public static final String BACKUP_SFSETTINGS_PREF_KEY = "sfsettings_pref";
    public static final String BACKUP_CALENDAR_PREF_KEY = "cal_pref";
    /**
     * Restore counterparts of the backup keys; restorePrefKeyMap returns these for an item type,
     * and saLoggingMap maps them back to the same type name.
     */
    public static final String RESTORE_CONTACTS_PREF_KEY = "restore_contacts_pref";
    public static final String RESTORE_NOTES_PREF_KEY = "restore_notes_pref";
    public static final String RESTORE_IMAGE_PREF_KEY = "restore_image_pref";
    public static final String RESTORE_VIDEO_PREF_KEY = "restore_video_pref";
    public static final String RESTORE_DOCUMENTS_PREF_KEY = "restore_doc_pref";
    public static final String RESTORE_AUDIO_PREF_KEY = "restore_audio_pref";
    public static final String RESTORE_APP_PREF_KEY = "restore_app_pref";
    public static final String RESTORE_SFSETTINGS_PREF_KEY = "restore_sfsettings_pref";
    public static final String RESTORE_CALENDAR_PREF_KEY = "restore_cal_pref";
    public static final String TIPS_CARD_PREF = "tips_card_pref";
    public static final String KEY_GOT_IT = "got_it";
    /**
     * Name of the SharedPreferences file that saveToSSPreferences, getDataFromSSPreferences and
     * setActionToSSPreferences share.
     */
    public static final String SMARTSWITCH_PREF = "SmartSwitchData";
    /**
     * These maps must stay declared above the static block: static initializers run in textual
     * order, so a map declared below it would still be null when the block calls put and class
     * loading would fail.
     */
    private static final Map<Constants.BNRItemType, Integer> titleMap = new HashMap<>();

    private static final Map<Constants.BNRItemType, Integer> summaryMap = new HashMap<>();

    /**
     * Keyed by plain strings rather than enum values, so it also covers source names such as MEMO
     * and SNOTE, and the APK_LAYOUT, CONTACT_SETTINGS and CAL_SETTINGS enum names reuse the titles
     * of their parent categories.
     */
    private static final Map<String, Integer> sourceResIdMap = new HashMap<>();
    private static final Map<String, Integer> collectorResIdMap = new HashMap<>();
    /**
     * Holds both the backup and the restore key for each type, so "image_pref" and
     * "restore_image_pref" both yield "IMAGE".
     */
    private static final Map<String, String> saLoggingMap = new HashMap<>();

    /**
     * Example: IMAGE gives "restore_image_pref", and passing that to getCategoryForSALogging gives
     * back "IMAGE".
     */
    private static final Map<Constants.BNRItemType, String> restorePrefKeyMap = new HashMap<>();

    public static final String BNR_PERMISSION = "com.samsung.knox.securefolder.backuprestore.SS_ACCESS";
    public static final String SMARTSWITCH_RESTORE_NOTIFICATION_PREF = "smartswitch_restore_for_notification_pref";
    public static final String SMARTSWITCH_BACKUP_START = "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER";
    public static final String SMARTSWITCH_BACKUP_SETUP_START = "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP";
    public static final String SMARTSWITCH_MOVE_START = "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER";
    public static final String SMARTSWITCH_DECRYPT_AND_RESTORE_START = "com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER";
    public static final String SMARTSWITCH_BACKUP_FINISH = "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER";
    public static final String PACKAGE_SAMSUNGNOTE = "com.samsung.android.app.notes";

    /**
     * Every name here is also a key of sourceResIdMap, so getSourceResId never returns null for
     * these entries.
     */
    public static final String[] appList = {"CONTACTS", "CALENDAR"
            , "IMAGE", "VIDEO", "AUDIO",
            "SAMSUNGNOTE", "DOCUMENTS",
            "APK", "KNOX_SETTINGS"};


    static {
        titleMap.put(Constants.BNRItemType.CONTACTS, R.string.contacts);
        titleMap.put(Constants.BNRItemType.IMAGE, R.string.photos);
        titleMap.put(Constants.BNRItemType.VIDEO, R.string.videos);
        titleMap.put(Constants.BNRItemType.DOCUMENTS, R.string.documents);
        titleMap.put(Constants.BNRItemType.AUDIO, R.string.audio);
        titleMap.put(Constants.BNRItemType.APK, R.string.application_list);
        titleMap.put(Constants.BNRItemType.KNOX_SETTINGS, R.string.secure_folder_settings);
        titleMap.put(Constants.BNRItemType.CALENDAR, R.string.calendar);
        titleMap.put(Constants.BNRItemType.SAMSUNGNOTE, R.string.samsungnote);

        summaryMap.put(Constants.BNRItemType.CONTACTS,R.string.contacts_desc);
        summaryMap.put(Constants.BNRItemType.IMAGE,R.string.photos_desc);
        summaryMap.put(Constants.BNRItemType.VIDEO,R.string.videos_desc);
        summaryMap.put(Constants.BNRItemType.DOCUMENTS,R.string.documents_desc);
        summaryMap.put(Constants.BNRItemType.AUDIO,R.string.music_desc);
        summaryMap.put(Constants.BNRItemType.APK,R.string.application_desc);
        summaryMap.put(Constants.BNRItemType.KNOX_SETTINGS,R.string.securefolder_desc);
        summaryMap.put(Constants.BNRItemType.CALENDAR,R.string.calendar_desc);
        summaryMap.put(Constants.BNRItemType.SAMSUNGNOTE,R.string.samsung_notes_desc);

        sourceResIdMap.put("CONTACTS", R.string.contacts);
        sourceResIdMap.put("CALENDAR", R.string.calendar);
        sourceResIdMap.put("MEMO", R.string.memo);
        sourceResIdMap.put("SNOTE", R.string.note);
        sourceResIdMap.put("IMAGE", R.string.photos);
        sourceResIdMap.put("VIDEO", R.string.videos);
        sourceResIdMap.put("AUDIO", R.string.audio);
        // getStringId runs here during class loading, so the variant it picks for this entry is
        // fixed for the life of the process, unlike calls made at display time.
        sourceResIdMap.put("SAMSUNGNOTE", Utility.getStringId(R.string.samsungnote));
        sourceResIdMap.put("DOCUMENTS", R.string.documents);
        sourceResIdMap.put("APK", R.string.application_list);
        sourceResIdMap.put("KNOX_SETTINGS", R.string.secure_folder_settings);
        sourceResIdMap.put(Constants.BNRItemType.APK_LAYOUT.toString(), R.string.application_list);
        sourceResIdMap.put(Constants.BNRItemType.CONTACT_SETTINGS.toString(), R.string.contacts);
        sourceResIdMap.put(Constants.BNRItemType.CAL_SETTINGS.toString(), R.string.calendar);

        // Keyed by the collector's simple class name, so callers must pass getSimpleName() of the
        // collector class, not a fully qualified name.
        collectorResIdMap.put(CalendarCollector.class.getSimpleName(), R.string.calendar);
        collectorResIdMap.put(AppCollector.class.getSimpleName(), R.string.application_list);
        collectorResIdMap.put(ContactsCollector.class.getSimpleName(), R.string.contacts);
        collectorResIdMap.put(DocsCollector.class.getSimpleName(), R.string.documents);
        collectorResIdMap.put(ImageCollector.class.getSimpleName(), R.string.photos);
        collectorResIdMap.put(AudioCollector.class.getSimpleName(), R.string.audio);
        collectorResIdMap.put(VideoCollector.class.getSimpleName(), R.string.videos);
        collectorResIdMap.put(SettingsCollector.class.getSimpleName(), R.string.secure_folder_settings);
        collectorResIdMap.put(NoteCollector.class.getSimpleName(), Utility.getStringId(R.string.samsungnote));

        saLoggingMap.put(BACKUP_CONTACTS_PREF_KEY, Constants.BNRItemType.CONTACTS.toString());
        saLoggingMap.put(BACKUP_IMAGE_PREF_KEY, Constants.BNRItemType.IMAGE.toString());
        saLoggingMap.put(BACKUP_VIDEO_PREF_KEY, Constants.BNRItemType.VIDEO.toString());
        saLoggingMap.put(BACKUP_DOCUMENTS_PREF_KEY, Constants.BNRItemType.DOCUMENTS.toString());
        saLoggingMap.put(BACKUP_AUDIO_PREF_KEY, Constants.BNRItemType.AUDIO.toString());
        saLoggingMap.put(BACKUP_APP_PREF_KEY, Constants.BNRItemType.APK.toString());
        saLoggingMap.put(BACKUP_SFSETTINGS_PREF_KEY, Constants.BNRItemType.KNOX_SETTINGS.toString());
        saLoggingMap.put(BACKUP_CALENDAR_PREF_KEY, Constants.BNRItemType.CALENDAR.toString());
        saLoggingMap.put(BACKUP_NOTES_PREF_KEY, Constants.BNRItemType.SAMSUNGNOTE.toString());

        saLoggingMap.put(RESTORE_CONTACTS_PREF_KEY, Constants.BNRItemType.CONTACTS.toString());
        saLoggingMap.put(RESTORE_IMAGE_PREF_KEY, Constants.BNRItemType.IMAGE.toString());
        saLoggingMap.put(RESTORE_VIDEO_PREF_KEY, Constants.BNRItemType.VIDEO.toString());
        saLoggingMap.put(RESTORE_DOCUMENTS_PREF_KEY, Constants.BNRItemType.DOCUMENTS.toString());
        saLoggingMap.put(RESTORE_AUDIO_PREF_KEY, Constants.BNRItemType.AUDIO.toString());
        saLoggingMap.put(RESTORE_APP_PREF_KEY, Constants.BNRItemType.APK.toString());
        saLoggingMap.put(RESTORE_SFSETTINGS_PREF_KEY, Constants.BNRItemType.KNOX_SETTINGS.toString());
        saLoggingMap.put(RESTORE_CALENDAR_PREF_KEY, Constants.BNRItemType.CALENDAR.toString());
        saLoggingMap.put(RESTORE_NOTES_PREF_KEY, Constants.BNRItemType.SAMSUNGNOTE.toString());

        restorePrefKeyMap.put(Constants.BNRItemType.CONTACTS, RESTORE_CONTACTS_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.IMAGE, RESTORE_IMAGE_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.VIDEO, RESTORE_VIDEO_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.DOCUMENTS, RESTORE_DOCUMENTS_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.AUDIO, RESTORE_AUDIO_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.APK, RESTORE_APP_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.KNOX_SETTINGS, RESTORE_SFSETTINGS_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.CALENDAR, RESTORE_CALENDAR_PREF_KEY);
        restorePrefKeyMap.put(Constants.BNRItemType.SAMSUNGNOTE, RESTORE_NOTES_PREF_KEY);

    }


    /**
     * Each getter returns null for an unmapped key; assigning the result to an int unboxes it and
     * throws NullPointerException.
     */
    public static Integer getCollectorResId(String collector) {
        return collectorResIdMap.get(collector);
    }

    public static Integer getSourceResId(String type) {
        return sourceResIdMap.get(type);
    }

    public static Integer getTitleResId(Constants.BNRItemType type) {
        return titleMap.get(type);
    }

    public static Integer getSummaryResId(Constants.BNRItemType type) {
        return summaryMap.get(type);
    }

    /**
     * Covers only the nine top-level item types; APK_LAYOUT, CONTACT_SETTINGS and CAL_SETTINGS
     * return null.
     */
    public static String getRestorePreferenceKey(Constants.BNRItemType type) {
        return restorePrefKeyMap.get(type);
    }

    public static String getCategoryForSALogging(String key) {
        return saLoggingMap.get(key);
    }

    /**
     * Returns the id unchanged unless a rule matches. The three brand and region branches are
     * exclusive, checked in order, and at most one applies; the tablet switch is then applied on
     * top of the result. Example: on a tablet with no China properties,
     * connection_via_mobile_dialog_body passes the first block untouched and becomes
     * connection_via_mobile_dialog_body_tablet. On a China tablet the first block already yields
     * the _china_tablet id, which no tablet case matches, so it is not replaced twice.
     */
    public static int getStringId(int stringId) {
        boolean isGalaxy = CommonUtils.isSecBrandAsGalaxy();
        if (isChinaModel() && stringId == R.string.connection_via_mobile_dialog_body) {
            stringId = R.string.connection_via_mobile_dialog_body_china;
            if (isTabletModel()) {
                stringId = R.string.connection_via_mobile_dialog_body_china_tablet;
            }
        } else if (isGalaxy) {
            switch (stringId) {
                case R.string.samsungnote:
                    stringId = R.string.samsungnote_jpn;
                    break;
                case R.string.samsung_account:
                    stringId = R.string.samsung_account_jpn;
                    break;
                case R.string.add_account_details:
                    stringId = R.string.add_account_details_jpn;
                    break;
                case R.string.samsung_cloud:
                    stringId = R.string.samsung_cloud_brandname_jpn;
                    break;
                case R.string.restore_from_backup_add_account_detail:
                    stringId = R.string.restore_from_backup_add_account_detail_jpn;
                    break;
            }
        } else if (CommonUtils.isVZWPhone()) {
            if (stringId == R.string.calculating_cloudusage) {
                stringId = R.string.calculating_cloudusage_vzw;
            } else if (stringId == R.string.cloud_usage) {
                stringId = R.string.cloud_usage_vzw;
            } else if (stringId == R.string.samsung_cloud) {
                stringId = R.string.pref_samsung_account_storage;
            }
        }
        // Runs after the branches above, so an id they did not change can still get its tablet
        // wording.
        if (isTabletModel()) {
            switch (stringId) {
                case R.string.knoxsettings_desc:
                    stringId = R.string.knoxsettings_desc_tablet;
                    break;
                case R.string.restore_desc:
                    stringId = R.string.restore_desc_tablet;
                    break;
                case R.string.not_enough_space_msg:
                    stringId = R.string.not_enough_space_msg_tablet;
                    break;
                case R.string.auto_backup_dialog_message:
                    stringId = R.string.auto_backup_dialog_message_tablet;
                    break;
                case R.string.connection_via_mobile_dialog_body:
                    stringId = R.string.connection_via_mobile_dialog_body_tablet;
                    break;
                case R.string.device_and_os_difference_description_phone:
                    stringId = R.string.device_and_os_difference_description_tablet;
                    break;
                case R.string.network_not_available:
                    stringId = R.string.network_not_available_tablet;
                    break;
            }
        }
        return stringId;
    }

    /**
     * Either property alone is enough: countryiso_code equal to "CN" or country_code equal to
     * "china", both compared without case; a null property counts as no match.
     */
    private static boolean isChinaModel() {
        String countryISO = SemSystemProperties.get("ro.csc.countryiso_code");
        if (countryISO != null && countryISO.equalsIgnoreCase("CN")) {
            return true;
        }
        countryISO = SemSystemProperties.get("ro.csc.country_code");
        if (countryISO != null && countryISO.equalsIgnoreCase("china")) {
            return true;
        }
        return false;
    }

    /**
     * A plain substring test, so any characteristics value containing "tablet" counts and the
     * comparison is case-sensitive.
     */
    public static boolean isTabletModel() {
        String characteristics = SemSystemProperties.get("ro.build.characteristics");
        if (characteristics != null && characteristics.contains("tablet")) {
            return true;
        }
        return false;
    }

    /**
     * Unicode left-to-right embedding and pop directional formatting marks, used by unicodeWrap to
     * keep a date-time string left-to-right inside right-to-left text.
     */
    private final static char LRE = '\u202A';
    private final static char PDF = '\u202C';

    public static String formatFileSize(Context context, long number) {
        return formatFileSize(context, number, false);
    }

    /**
     * Steps up by 1024 whenever the value exceeds 900, so a unit is left before it reaches four
     * digits, and it stops at GB. Example: 1,000,000 bytes becomes 976.5625, which is over 900, so
     * 0.9537 MB and "0.95 MB". 500 stays in bytes as "500", and 2 TB shows as 2048 GB. Negative
     * input stays in bytes.
     */
    public static String formatFileSize(Context context, long number, boolean isOverview) {
        float result = number;
        String formatString = "%.0f";
        int suffix = Utility.getStringId(R.string.quota_b);
        // Only the byte case uses "%.0f"; every larger unit keeps two decimals.
        if (result > 900) {
            suffix = R.string.kb;
            result = result / 1024;
            formatString = "%.2f";
        }
        if (result > 900) {
            suffix = R.string.mb;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.gb;
            result = result / 1024;
        }
        // Locale.ENGLISH guarantees a '.' decimal separator so BigDecimal and Float.valueOf below
        // can parse the text; localized digits and separators come later from NumberFormat.
        String value = String.format(Locale.ENGLISH, formatString, result);
        // Drops trailing zeros for the overview: "1.50" becomes "1.5", "2.00" becomes "2", and
        // toPlainString keeps "500" from turning into "5E+2".
        if (isOverview) {
            BigDecimal formatted = new BigDecimal(value);
            value = formatted.stripTrailingZeros().toPlainString();
        }
        // Default-locale formatter, so grouping and decimal marks follow the user's locale; it
        // shows at most three fraction digits, more than the two produced above.
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formatSize = "";
        // The byte resource is used as a format pattern that receives the number, while larger
        // units are joined as "number unit".
        if (suffix == Utility.getStringId(R.string.quota_b)) {
            formatSize = String.format(context.getResources().
                    getString(suffix), nf.format(Float.valueOf(value)));
        } else {
            formatSize = String.format("%s %s", nf.format(Float.valueOf(value)),
                    context.getResources().
                            getString(suffix));
        }

        return formatSize;
    }

    // Parses the given HTML in legacy mode.
    public static Spanned fromHtml(String string) {
        return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The Boolean is unboxed for putBoolean, so null throws NullPointerException; apply updates
     * memory at once and writes to disk in the background.
     */
    public static void saveToPreference(Context context, String preferenceName, String key, Boolean bool) {
        SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, bool);
        editor.apply();
    }

    /**
     * A missing key, or an absent preference file, reads as false.
     */
    public static boolean getFromSharedPreference(Context context, String preferenceName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Snapshots an incoming intent so the session can be read back later through
     * getDataFromSSPreferences.
     */
    public static void saveToSSPreferences(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SMARTSWITCH_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Bundle result_bundle = intent.getExtras();
        // Written even when the intent has no extras; then the other keys keep whatever an earlier
        // save left in the file.
        editor.putString("ACTION", intent.getAction());
        if (result_bundle != null) {
            editor.putString("SAVE_PATH", result_bundle.getString("SAVE_PATH"));
            editor.putString("SOURCE", result_bundle.getString("SOURCE"));
            editor.putString("SESSION_KEY", result_bundle.getString("SESSION_KEY"));
            editor.putString("ENCODED_CODE", result_bundle.getString("ENCODED_CODE"));
            editor.putString("USER_SELECTION", result_bundle.getString("USER_SELECTION"));
            editor.putString("EXPORT_SESSION_TIME", result_bundle.getString("EXPORT_SESSION_TIME"));
            // The extras' integer "ACTION" is stored as "EXTRA_ACTION" so it does not overwrite
            // the intent action string saved under "ACTION".
            editor.putInt("EXTRA_ACTION", result_bundle.getInt("ACTION"));
            editor.putInt("SECURITY_LEVEL", result_bundle.getInt("SECURITY_LEVEL"));

        }
        editor.apply();
    }

    /**
     * Rebuilds a Bundle with the same keys; anything never saved comes back as "" for strings and
     * 0 for ints.
     */
    public static Bundle getDataFromSSPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SMARTSWITCH_PREF, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("ACTION", sharedPreferences.getString("ACTION", ""));
        bundle.putString("SAVE_PATH", sharedPreferences.getString("SAVE_PATH", ""));
        bundle.putString("SOURCE", sharedPreferences.getString("SOURCE", ""));
        bundle.putString("SESSION_KEY", sharedPreferences.getString("SESSION_KEY", ""));
        bundle.putString("ENCODED_CODE", sharedPreferences.getString("ENCODED_CODE",""));
        bundle.putString("EXPORT_SESSION_TIME",sharedPreferences.getString("EXPORT_SESSION_TIME",""));
        bundle.putInt("EXTRA_ACTION", sharedPreferences.getInt("EXTRA_ACTION",0));
        bundle.putInt("SECURITY_LEVEL", sharedPreferences.getInt("SECURITY_LEVEL", 0));
        // Unlike the other strings, USER_SELECTION defaults to "keep" when absent.
        bundle.putString("USER_SELECTION", sharedPreferences.getString("USER_SELECTION", "keep"));
        return bundle;
    }

    /**
     * Replaces only ACTION and leaves the rest of the saved session untouched.
     */
    public static void setActionToSSPreferences(Context context, String action) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SMARTSWITCH_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ACTION", action);
        editor.apply();
    }

    /**
     * Date order is month/day/year, switched to year/month/day when
     * CommonUtils.isSecBrandAsGalaxy() is true; the time part follows the system 12- or 24-hour
     * setting read from the application context.
     */
    public static String getDate(long cTime) {
        DateFormat defaultDateFormat  = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat dateFormat = defaultDateFormat;
        if (CommonUtils.isSecBrandAsGalaxy())
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // Uses SFApplication's context rather than a caller-supplied one, so the application must
        // be initialized before this runs.
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(SFApplication.getAppContext());
        return unicodeWrap(dateFormat.format(new Date(cTime)) + " " + timeFormat.format(new Date(cTime)));
    }

    /**
     * Adds one LRE before and one PDF after the text, making the result two characters longer; a
     * null argument becomes the text "null" between the marks.
     */
    public static String unicodeWrap(String data) {
        char prefix = LRE;
        char suffix = PDF;
        String result = prefix + data + suffix;
        return result;
    }
}
