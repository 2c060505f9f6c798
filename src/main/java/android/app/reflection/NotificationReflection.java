/*
 * Sets public int fields on a Notification instance and reads static int or string fields of
 * Notification by name through reflection. getShortcutId calls the platform method directly.
 */
package android.app.reflection;

import android.app.Notification;

import java.lang.reflect.Field;

public class NotificationReflection {
    private static final String NOTIFICATION_FULL_NAME = "android.app.Notification";

    public static void setIntegerFieldValue(Notification notification, String key, int value)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = notification.getClass();
        Field mField = mClass.getField(key);
        // setInt writes the field on this instance. A final field throws IllegalAccessException,
        // and a non-int field throws IllegalArgumentException.
        mField.setInt(notification, value);
    }

    public static int getIntegerFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(NOTIFICATION_FULL_NAME);
        Field mField = mClass.getField(fieldName);
        // get(null) returns a boxed value, so the Integer cast throws ClassCastException for a
        // short or byte field, unlike getInt, which would widen it.
        return (Integer) mField.get(null);
    }

    public static String getStringFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(NOTIFICATION_FULL_NAME);
        Field mField = mClass.getField(fieldName);
        return mField.get(null).toString();
    }

    public static String getShortcutId(Notification notification) {
        return notification.getShortcutId();
    }
}
