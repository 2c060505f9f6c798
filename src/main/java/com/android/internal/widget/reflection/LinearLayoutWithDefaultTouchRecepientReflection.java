package com.android.internal.widget.reflection;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Reflection on the hidden com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient: the
 * view that gets the touches falling outside its children.
 * </p>
 */
public class LinearLayoutWithDefaultTouchRecepientReflection {

    public static void setDefaultTouchRecepient(Object layout, View defaultTouchRecepient)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        layout.getClass().getMethod("setDefaultTouchRecepient", View.class).invoke(layout, defaultTouchRecepient);
    }
}
