package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.content.Context;
import android.os.SystemProperties;

/**
 * The usage log's reads of system properties.
 */
public class SystemPropertiesProxy {

    public static boolean getBoolean(Context context, String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}
