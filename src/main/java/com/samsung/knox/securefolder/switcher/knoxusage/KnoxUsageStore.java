/*
 * Sends launch and settings usage records to a content provider by calling its "update" method
 * through ContentResolver.call, with a table key as the argument and the caller's Bundle as the
 * extras. The two public entry points differ only in the table key they pass. Both go through
 * resolve, which builds a user-qualified URI and drops the request without error when the context
 * is null, the URI cannot be built, or no resolver is available. Callers get nothing back, and
 * exceptions from building the URI are only logged.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.reflection.ContentProviderReflection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class KnoxUsageStore {

    private static final String AUTHORITY = "com.samsung.knox.securefolder.switcher.knoxusage.knoxusageprovider";

    /**
     * The fixed provider URI; resolve passes it with user 0 to maybeAddUserId before each call.
     */
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/");

    private static final String DATABASE_CALL_METHOD_UPDATE = "update";

    public static class CONTAINER_USAGE_API {

        /**
         * These strings are not provider paths: each is sent as the arg of ContentResolver.call,
         * so the provider can tell launch records from settings records.
         */
        private static final String LAUNCH_TABLE = "launch_table_insert";
        private static final String KNOX_SETTINGS = "knox_settings_insert";

        public static class LaunchMethod {
            /**
             * Key names for launch records; the same strings name the columns that
             * KnoxUsageUpdateManager reads from and writes to the launch tables.
             */
            public static final String PERSONA_ID = "persona_id";
            public static final String KNOX_ICON_COUNT = "knox_icon";
            public static final String USAGE_TIME = "usage_time";
            public static final String LOCK_SCREEN_COUNT = "lockscreen";
            public static final String NOTI_PANEL_COUNT = "noti_panel";
            public static final String TOTAL_COUNT = "total_count";
            public static final String TRACK_START_TS = "track_start_ts";
            public static final String TYPE = "type";
            public static final String _ID = "_id";
        }

        public static class KnoxSettings {
            /**
             * Key names for settings records; they match the columns KnoxUsageUpdateManager copies
             * between the settings tables.
             */
            public static final String PERSONA_ID = "persona_id";
            public static final String COUNT = "count";
            public static final String SETTING_MENU = "setting_menu";
            public static final String SETTING_SUBMENU = "setting_submenu";
            public static final String TRACK_START_TS = "track_start_ts";
            public static final String _ID = "_id";
        }

        public static void updateLaunchMethod(Context context, Bundle bundle) {
            resolve(context, bundle, LAUNCH_TABLE);
        }

        public static void updateSettingsUsage(Context context, Bundle bundle) {
            resolve(context, bundle, KNOX_SETTINGS);
        }

        /**
         * Shared by both update methods. A null context skips everything, and a null resolver or
         * URI skips the provider call, so a record can be dropped with nothing but a log line.
         */
        private static void resolve(Context context, Bundle bundle, String table) {
            if (context != null) {
                Uri uri = null;
                try {
                    // If any listed exception is thrown, uri stays null and the provider call
                    // below is skipped.
                    uri = ContentProviderReflection.maybeAddUserId(URI , 0);
                } catch (ClassNotFoundException | NoSuchMethodException
                        | SecurityException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    Log.i("KnoxUsageLogPro","Exception:"+e);
                }
                ContentResolver contentResovler = context.getContentResolver();

                if (contentResovler != null && uri != null) {
                    contentResovler.call(uri, DATABASE_CALL_METHOD_UPDATE, table, bundle);
                }
            }
        }

    }

}
