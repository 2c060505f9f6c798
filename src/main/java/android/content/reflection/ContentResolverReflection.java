package android.content.reflection;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the platform's hidden per-user ContentResolver.registerContentObserver (observes a URI
 * for changes made in a given user) by reflection.
 */
public class ContentResolverReflection {

    public static void registerContentObserver(ContentResolver resolver, Uri uri, boolean notifyForDescendants,
            ContentObserver observer, int userHandle) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        ContentResolver.class.getMethod("registerContentObserver", Uri.class, boolean.class, ContentObserver.class,
                int.class).invoke(resolver, uri, notifyForDescendants, observer, userHandle);
    }
}
