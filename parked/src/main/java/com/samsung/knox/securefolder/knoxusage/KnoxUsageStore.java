/*
 * Sends usage records to a content provider by calling its "update" method with a table key and a
 * Bundle of values. The two public entry points differ only in the key they hand to resolve, which
 * builds the user-qualified URI and makes the call. Nothing is returned to callers, and a failure
 * to build the URI is only logged. The nested classes hold string keys for usage columns.
 */
package com.samsung.knox.securefolder.knoxusage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.reflection.ContentProviderReflection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class KnoxUsageStore {
    private static final String AUTHORITY =
            "com.samsung.knox.securefolder.switcher.knoxusage.knoxusageprovider";
    /**
     * Base URI with a trailing slash; resolve qualifies it with a user id before each call rather
     * than using it directly.
     */
    private static final Uri URI =
            Uri.parse("content://" + AUTHORITY + "/");

            /*----------------------------  Container Usage session ------------------------- */

    public static class CONTAINER_USAGE_API {

        /**
         * Table keys are passed as the arg string of ContentResolver.call, so the provider, not
         * this class, decides which table receives the Bundle.
         */
        private static final String KNOX_SETTINGS = "knox_settings_insert";
        private static final String LAUNCH_TABLE = "launch_table_insert";


        public static void updateSettingsUsage(Context context, Bundle bundle) {
            resolve(context, bundle, KNOX_SETTINGS);
        }

        public static void updateLaunchMethod(Context context, Bundle bundle) {
            resolve(context, bundle, LAUNCH_TABLE);
        }

        /**
         * Silently does nothing when context is null, when the URI cannot be qualified, or when no
         * resolver is available; the Bundle is forwarded unchanged.
         */
        private static void resolve(Context context, Bundle bundle, String tableName) {

            Uri mUri = null;
            if (context != null) {

                try {
                    // The URI is qualified with user id 0 through a reflection helper; any
                    // reflective failure leaves mUri null, which skips the call below instead of
                    // sending it to the unqualified URI.
                    mUri = ContentProviderReflection.maybeAddUserId(URI, 0);
                } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                        | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    Log.i("KnoxUsageLogPro", "Exception:" + e);
                }

                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    if (mUri != null) {
                        // The Bundle returned by call is ignored.
                        resolver.call(mUri, "update", tableName, bundle);
                    }
                }
            }

        }


        // Settings field
        public static class KnoxSettings {
            public static final String _ID = "_id";
            public static final String PERSONA_ID = "persona_id";
            public static final String SETTING_MENU = "setting_menu";
            public static final String SETTING_SUBMENU = "setting_submenu";
            public static final String TRACK_START_TS = "track_start_ts";
            public static final String COUNT = "count";
        }

        // Launch method
        public static class LaunchMethod {

            public static final String _ID = "_id";
            public static final String PERSONA_ID = "persona_id";
            public static final String TYPE = "type";
            public static final String LOCK_SCREEN_COUNT = "lockscreen";
            public static final String NOTI_PANEL_COUNT = "noti_panel";
            public static final String KNOX_ICON_COUNT = "knox_icon";
            public static final String TOTAL_COUNT = "total_count";
            public static final String TRACK_START_TS = "track_start_ts";
            public static final String USAGE_TIME = "usage_time";
        }

    }
}
