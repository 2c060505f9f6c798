/*
 * Asks the platform StorageManager, loaded by name, whether file-based encryption is active
 * natively or emulated, and lets every reflection failure reach the caller.
 */
package android.os.storage.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageManagerReflection {
    private static final String STORAGE_MANAGER_FULL_NAME = "android.os.storage.StorageManager";

    public static boolean isFileEncryptedNativeOrEmulated()
            throws  ClassNotFoundException, NoSuchMethodException,SecurityException,
            IllegalAccessException,IllegalArgumentException,InvocationTargetException{
        Class<?> mClass = Class.forName(STORAGE_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isFileEncryptedNativeOrEmulated");
        // Invoked with a null receiver as a static method; the cast unboxes the Boolean result.
        return (boolean)mMethod.invoke(null);
    }
}
