/*
 * Asks the input method manager, through a vendor method found by reflection, whether the input
 * method is shown.
 */
package android.view.inputmethod.reflection;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 반사 대상 Class Full Name : android.view.inputmethod.InputMethodManager.
 * </p>
 */
public class InputMethodManagerReflection {

    /**
     * 반사 대상 Method : semIsInputMethodShown()
     */
    public static boolean semIsInputMethodShown(InputMethodManager imm) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // The lookup runs on the runtime class, so it also finds a public method a subclass adds;
        // a device without the method throws NoSuchMethodException.
        Method method = imm.getClass().getMethod("semIsInputMethodShown");
        return (boolean) method.invoke(imm);
    }
}
