package com.samsung.android.knox.reflection;

/**
 * <p>
 * 반사 대상 Class Full Name : com.samsung.android.knox.SemPersonaManager$KnoxContainerVersion.
 * </p>
 */
public class KnoxContainerVersionReflection {

    private static final String KNOX_CONTAINER_VERSION_FULL_NAME =
            "com.samsung.android.knox.SemPersonaManager$KnoxContainerVersion";

    /**
     * 반사 대상 Static Field : the named version constant.
     */
    public static Object get(String name) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, IllegalArgumentException {
        return Class.forName(KNOX_CONTAINER_VERSION_FULL_NAME).getField(name).get(null);
    }
}
