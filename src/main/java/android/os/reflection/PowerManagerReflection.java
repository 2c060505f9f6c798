/*
 * Calls PowerManager's hidden userActivity overloads and reads its public static int constants,
 * all by reflection.
 */
package android.os.reflection;

import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Reflection on android.os.PowerManager: the hidden userActivity calls and its int constants.
 * </p>
 */
public class PowerManagerReflection {

    public static void userActivity(PowerManager powerManager, long when, int event, int flags)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The parameter types select this three-argument overload, separate from the (long,
        // boolean) one below.
        PowerManager.class.getMethod("userActivity", long.class, int.class, int.class)
                .invoke(powerManager, when, event, flags);
    }

    public static void userActivity(PowerManager powerManager, long when, boolean noChangeLights)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        PowerManager.class.getMethod("userActivity", long.class, boolean.class)
                .invoke(powerManager, when, noChangeLights);
    }

    public static int getIntegerFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        // getInt(null) reads a static field, so fieldName must name a public static field whose
        // value widens to int; otherwise NoSuchFieldException or IllegalArgumentException is
        // thrown.
        return Class.forName("android.os.PowerManager").getField(fieldName).getInt(null);
    }
}
