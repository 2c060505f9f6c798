/*
 * Builds the hidden per-user environment for a user id and asks it for that user's external
 * storage directory.
 */
package android.os.reflection;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Reflection on the hidden android.os.Environment$UserEnvironment: the external storage of a user.
 * </p>
 */
public class EnvironmentReflection {

    public static File getExternalStorageDirectory(int userId) throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> userEnvironment = Class.forName("android.os.Environment$UserEnvironment");
        // getConstructor finds only a public (int) constructor; a missing one throws
        // NoSuchMethodException.
        Object environment = userEnvironment.getConstructor(int.class).newInstance(userId);
        return (File) userEnvironment.getMethod("getExternalStorageDirectory").invoke(environment);
    }
}
