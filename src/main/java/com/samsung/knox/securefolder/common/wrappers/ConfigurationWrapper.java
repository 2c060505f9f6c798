/*
 * Reads the display device type of a Configuration by reflection on its public
 * semDisplayDeviceType field.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.content.res.Configuration;

public class ConfigurationWrapper {

    public static final int DISPLAY_DEVICE_TYPE_MAIN = 0;
    public static final int DISPLAY_DEVICE_TYPE_SUB = 5;
    public static final int DESKTOP_MODE_ENABLED = 1;

    public static int getDisplayDeviceType(Configuration configuration) {
        int displayDeviceType = DISPLAY_DEVICE_TYPE_MAIN;
        try {
            // A missing or unreadable field throws a ReflectiveOperationException, so the method
            // falls back to DISPLAY_DEVICE_TYPE_MAIN (0).
            displayDeviceType = Configuration.class.getField("semDisplayDeviceType").getInt(configuration);
        } catch (ReflectiveOperationException e) {
            // do nothing
        }
        return displayDeviceType;
    }
}
