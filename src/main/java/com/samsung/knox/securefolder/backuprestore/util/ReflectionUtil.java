package com.samsung.knox.securefolder.backuprestore.util;

import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the platform's hidden members by reflection.
 */
public class ReflectionUtil {

    /** ContentProvider.maybeAddUserId: the uri with the user id in its authority, unless it has one. */
    public static Uri maybeAddUserId(Uri uri, int userId) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (Uri) Class.forName("android.content.ContentProvider")
                .getMethod("maybeAddUserId", Uri.class, int.class).invoke(null, uri, userId);
    }
}
