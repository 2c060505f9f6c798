package android.content.reflection;

import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the framework's hidden ContentProvider.maybeAddUserId(Uri, int) by reflection: the uri
 * with the user id added to its authority ("content://0@authority/...") where it has none.
 */
public class ContentProviderReflection {

    public static Uri maybeAddUserId(Uri uri, int userId) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> cname = Class.forName("android.content.ContentProvider");
        Method method = cname.getMethod("maybeAddUserId", Uri.class, int.class);
        return (Uri) method.invoke(null, uri, userId);
    }
}
