package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.Context;
import android.os.Bundle;

/**
 * The app list of a home screen style backup: the apps, their names, icons and order that the
 * backup's app layout file holds, restored by SettingsAndAppLayoutBNR.
 */
public class HomescreenBNR {

    private final Context mContext;

    public HomescreenBNR(Context context) {
        mContext = context;
    }

    /** "result" (0, or an error code) and "app_list" (the restored packages). */
    public Bundle doRestoreHomescreenAppList(String path, String encryptionKey) {
        return SettingsAndAppLayoutBNR.getInstance(mContext).doRestoreApps(path, encryptionKey);
    }
}
