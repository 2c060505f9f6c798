/*
 * Calls the platform's hidden SystemProperties.get(String) by reflection on each call; a missing
 * class or method, a failed call or a null result all give "".
 */
package com.samsung.android.mas.internal.utils;

import java.lang.reflect.Method;

/** Reads a system property through the hidden android.os.SystemProperties; "" where it can't. */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
