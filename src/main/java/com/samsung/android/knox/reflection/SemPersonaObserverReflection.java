/*
 * Reads an int field declared on the vendor's persona observer class from a given observer.
 */
package com.samsung.android.knox.reflection;

import java.lang.reflect.Field;

/**
 * <p>
 * Reflection on com.samsung.android.knox.SemPersonaObserver: its int fields, declared there.
 * </p>
 */
public class SemPersonaObserverReflection {

    public static int getIntegerFieldValue(Object observer, String fieldName) throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // getDeclaredField finds fields of that class only, private ones included but not
        // inherited ones; setAccessible then allows reading them.
        Field field = Class.forName("com.samsung.android.knox.SemPersonaObserver").getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.getInt(observer);
    }
}
