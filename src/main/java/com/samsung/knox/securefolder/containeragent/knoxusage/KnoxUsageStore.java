/*
 * Forwards secure-folder usage counters to a content provider in another package through
 * ContentResolver.call. The argument string, not the URI, chooses the target table. Both update
 * methods share one URI and pass the caller's Bundle through unchanged. They return nothing, so
 * callers get no result or error back. The nested classes hold the key strings for the launch and
 * settings tables.
 */
package com.samsung.knox.securefolder.containeragent.knoxusage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.reflection.ContentProviderReflection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class KnoxUsageStore {

	private static final String AUTHORITY = "com.samsung.knox.securefolder.switcher.knoxusage.knoxusageprovider";
	private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/");

	public static class CONTAINER_USAGE_API {

		/**
		 * Passed as the arg of ContentResolver.call together with the method name "update"; the
		 * provider reads this string to pick the table to write.
		 */
		private static final String LAUNCH_TABLE = "launch_table_insert";
		private static final String KNOX_SETTINGS = "knox_settings_insert";

		public static class LaunchMethod {
			public static final String _ID = "_id";
			public static final String USAGE_TIME = "usage_time";
			public static final String LOCK_SCREEN_COUNT = "lockscreen";
			public static final String NOTI_PANEL_COUNT = "noti_panel";
			public static final String TYPE = "type";
			public static final String KNOX_ICON_COUNT = "knox_icon";
			public static final String TRACK_START_TS = "track_start_ts";
			public static final String PERSONA_ID = "persona_id";
			public static final String TOTAL_COUNT = "total_count";
		}

		public static class KnoxSettings {
			public static final String _ID = "_id";
			public static final String SETTING_MENU = "setting_menu";
			public static final String SETTING_SUBMENU = "setting_submenu";
			public static final String COUNT = "count";
			public static final String TRACK_START_TS = "track_start_ts";
			public static final String PERSONA_ID = "persona_id";
		}

		/**
		 * Sends the bundle to the settings table. A null context returns at once, and a null
		 * content resolver skips the call without any log.
		 */
		public static void updateSettingsUsage(Context context, Bundle bundle){
            if (context == null) {
                return;
            }

            try {
                // User id 0 is passed to maybeAddUserId on every call, whatever the caller's user.
                // The reflective lookup behind it is what can throw the caught reflection
                // exceptions, which are only logged.
                Uri contentUri = ContentProviderReflection.maybeAddUserId (KnoxUsageStore.URI, 0);
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    contentResolver.call(contentUri, "update", CONTAINER_USAGE_API.KNOX_SETTINGS, bundle);
                }
            } catch (ClassNotFoundException | NoSuchMethodException
                    | SecurityException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                Log.i("KnoxUsageLogPro", "Exception:" + e);
            }
        }

        /**
         * Follows the same path as updateSettingsUsage, but the arg selects the launch table
         * instead.
         */
        public static void updateLaunchMethod(Context context, Bundle bundle){
            if (context == null) {
                return;
            }

            try {
                Uri contentUri = ContentProviderReflection.maybeAddUserId (KnoxUsageStore.URI, 0);
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    contentResolver.call(contentUri, "update", CONTAINER_USAGE_API.LAUNCH_TABLE, bundle);
                }
            } catch (ClassNotFoundException | NoSuchMethodException
                    | SecurityException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                Log.i("KnoxUsageLogPro", "Exception:" + e);
            }
        }
	}

}
