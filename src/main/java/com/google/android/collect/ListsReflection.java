/*
 * Calls the framework's hidden Lists.newArrayList by reflection to build an ArrayList of the given
 * elements.
 */
package com.google.android.collect;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * <p>
 * Reflection on the framework's hidden com.google.android.collect.Lists: newArrayList.
 * </p>
 */
public class ListsReflection {

    private static final String LISTS_FULL_NAME = "com.google.android.collect.Lists";

    public static ArrayList<?> newArrayList(Object... elements) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // Casting the array to Object makes it the single varargs argument, so it is not spread
        // into separate arguments.
        return (ArrayList<?>) Class.forName(LISTS_FULL_NAME).getMethod("newArrayList", Object[].class).invoke(null,
                (Object) elements);
    }
}
