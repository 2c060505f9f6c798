package com.samsung.knox.securefolder.common.util.logging;

import android.content.Context;

import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers the folder's default analytics status values (its apps, pages, name and settings)
 * once, read through the policy and settings getters of util.logging.SALoggingUtils.
 */
public class SALoggingUtils {

    public static void initialiseDefaultStatusValues(Context context, int userId, ArrayList<KnoxAppInfo> appList,
            int pageCount) {
        // The flag key carries no user id, so the default status values are registered once.
        if (PrefsUtils.loadPreference(context, "SamsungAnalyticsStatusIDRegistration", "isStatusIDsInitialised", false)) {
            return;
        }
        com.samsung.knox.securefolder.util.logging.SALoggingUtils.initSALoggingUtils(context, userId);
        HashMap<String, String> values = new HashMap<>();
        values.put("2000", CommonUtils.extractPackagesFromList(appList));
        values.put("2001", CommonUtils.getListSizeInChunks(appList));
        values.put("2002", String.valueOf(pageCount));
        values.put("2003", com.samsung.knox.securefolder.util.logging.SALoggingUtils.getDefaultCustomizedName(context, userId));
        values.put("2500", "A");
        values.put("3001", com.samsung.knox.securefolder.util.logging.SALoggingUtils.getDefaultPatternVisibility(context) ? "1" : "0");
        values.put("3002", String.valueOf(
                com.samsung.knox.securefolder.containeragent.ui.settings.Utils.getHideSecureFolderFlag(context) == 0 ? 1 : 0));
        values.put("3003", com.samsung.knox.securefolder.util.logging.SALoggingUtils.getDefaultFolderType(context));
        SALogging.getInstance().registerDefaultStatusValues(values);
        PrefsUtils.savePreference(context, "SamsungAnalyticsStatusIDRegistration", "isStatusIDsInitialised", true);
    }
}
