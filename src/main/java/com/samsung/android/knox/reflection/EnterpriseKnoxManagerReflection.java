/*
 * Gets the container manager for a container id from the vendor enterprise manager's singleton,
 * with both steps done by reflection.
 */
package com.samsung.android.knox.reflection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the device's EnterpriseKnoxManager by reflection: the container manager of a profile.
 */
public class EnterpriseKnoxManagerReflection {

    private static final String CLASS_NAME = "com.samsung.android.knox.EnterpriseKnoxManager";

    public static Object getKnoxContainerManager(Context context, int containerId) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> managerClass = Class.forName(CLASS_NAME);
        // getInstance is static, hence the null receiver; its result is the object the second
        // lookup is invoked on.
        Object manager = managerClass.getMethod("getInstance").invoke(null);
        return managerClass.getMethod("getKnoxContainerManager", Context.class, int.class)
                .invoke(manager, context, containerId);
    }
}
