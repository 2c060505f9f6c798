/*
 * Records Secure Folder settings usage by calling a content provider through ContentResolver.call.
 * updateKnoxSettingsDb packs the persona id, menu and submenu into a Bundle and passes it to
 * updateSettingsUsage. That method passes the base provider URI and user 0 to
 * ReflectionUtil.maybeAddUserId, then invokes the provider's "update" method with the
 * "knox_settings_insert" argument. If the reflective step throws, the URI stays null and no
 * provider call is made.
 */
package com.samsung.knox.securefolder.backuprestore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;

import java.lang.reflect.InvocationTargetException;

public class KnoxUsageStore {

    /**
     * User id handed to ReflectionUtil.maybeAddUserId together with the base URI.
     */
    public static final int USER_OWNER = 0;
    private static final String AUTHORITY = "com.samsung.knox.securefolder.switcher.knoxusage.knoxusageprovider";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/");

    public static class CONTAINER_USAGE_API {

        private static final String TAG = KnoxUsageStore.class.getSimpleName();

        private static final String KNOX_SETTINGS = "knox_settings_insert";

        /**
         * Bundle keys for the provider; only PERSONA_ID, SETTING_MENU and SETTING_SUBMENU are
         * filled in this class.
         */
        public static class KnoxSettings {

            public static final String COUNT = "count";
            public static final String PERSONA_ID = "persona_id";
            public static final String _ID = "_id";
            public static final String TRACK_START_TS = "track_start_ts";
            public static final String SETTING_MENU = "setting_menu";
            public static final String SETTING_SUBMENU = "setting_submenu";
        }

        public static void updateSettingsUsage(Context ctx, Bundle extras) {
            if (ctx!= null) {
                // Starts as null so that any reflection exception below leaves it null and the
                // guard before the provider call skips the call.
                Uri uri = null;
                try {
                    uri = ReflectionUtil.maybeAddUserId(URI, USER_OWNER);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                ContentResolver c = ctx.getContentResolver();
                // A null resolver or URI skips the call silently; the caller gets no signal either
                // way.
                if (c != null && uri != null)
                    c.call(uri, "update", KNOX_SETTINGS, extras);
            }
        }

        public static void updateKnoxSettingsDb(Context aContext, String aPersonaId,
                                                String aSettingsMenu, String aSettingsSubMenu) {
            LOG.d(TAG, "updateKnoxSettingsValues:: mPersonaId- " + aPersonaId + " ; mSettingsMenu- "
                    + aSettingsMenu + " ; mSettingsSubMenu- " + aSettingsSubMenu);
            // Null arguments are stored as null values; nothing is checked before the provider
            // call.
            Bundle extras = new Bundle();
            extras.putString(KnoxSettings.PERSONA_ID, aPersonaId);
            extras.putString(KnoxSettings.SETTING_MENU, aSettingsMenu);
            extras.putString(KnoxSettings.SETTING_SUBMENU, aSettingsSubMenu);
            updateSettingsUsage(aContext, extras);
        }
    }
}
