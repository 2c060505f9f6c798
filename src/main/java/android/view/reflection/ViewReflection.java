/*
 * Calls View methods by reflection, so callers can post to and remove from a view they hold as a
 * plain Object, and can reach the hidden requestAccessibilityFocus.
 */
package android.view.reflection;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Reflection on android.view.View: posting to a view held as an Object, and the hidden
 * requestAccessibilityFocus.
 * </p>
 */
public class ViewReflection {

    public static boolean postDelayed(Object view, Runnable action, long delayMillis) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // invoke throws IllegalArgumentException when the object is not a View; the result is the
        // platform's report of whether the action was queued.
        return (boolean) View.class.getMethod("postDelayed", Runnable.class, long.class)
                .invoke(view, action, delayMillis);
    }

    public static boolean removeCallbacks(Object view, Runnable action) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        return (boolean) View.class.getMethod("removeCallbacks", Runnable.class).invoke(view, action);
    }

    public static boolean requestAccessibilityFocus(View view) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        return (boolean) View.class.getMethod("requestAccessibilityFocus").invoke(view);
    }
}
