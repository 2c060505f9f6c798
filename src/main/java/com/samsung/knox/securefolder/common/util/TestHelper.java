/*
 * Detects a Robolectric run by its build fingerprint and makes a named public field accessible
 * through reflection.
 */
package com.samsung.knox.securefolder.common.util;

import android.os.Build;

import java.lang.reflect.Field;

public class TestHelper {
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    public static void enableAccessField(String className, String fieldName) {
        try {
            Class<?> cls = Class.forName(className);
            // getField finds only public fields; any lookup failure is swallowed.
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            // Ignore
        }
    }
}
