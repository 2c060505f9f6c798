package com.samsung.android.knox.reflection;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * 반사 대상 Class Full Name : com.samsung.android.knox.SemPersonaManager$KnoxContainerVersion.
 * </p>
 */
public class KnoxContainerVersionReflection {

    private static final String SEM_PERSONA_MANAGER_FULL_NAME = "com.samsung.android.knox.SemPersonaManager";
    private static final String KNOX_CONTAINER_VERSION_FULL_NAME = SEM_PERSONA_MANAGER_FULL_NAME + "$KnoxContainerVersion";

    /**
     * 반사 대상 Static Method : valueOf(String), the named version constant.
     */
    public static Object get(String name) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return Class.forName(KNOX_CONTAINER_VERSION_FULL_NAME).getMethod("valueOf", String.class).invoke(null, name);
    }

    /**
     * 반사 대상 Static Method : SemPersonaManager.getKnoxContainerVersion(), compared with the given
     * version: above zero when the device's version is later.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object version) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object current = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME).getMethod("getKnoxContainerVersion").invoke(null);
        return ((Comparable) current).compareTo(version);
    }
}
