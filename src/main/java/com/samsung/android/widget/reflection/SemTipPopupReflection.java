/*
 * Wraps a tip-popup widget class that is found by name at runtime, so callers hold the popup as a
 * plain Object. getInstance loads the class and builds an instance around a parent View. The other
 * static methods look up a public method by name and exact parameter types on the object's runtime
 * class, then invoke it; a null popup makes them do nothing. No state is kept, so every call looks
 * up the class or method again. Any reflection failure reaches the caller as a checked exception,
 * and exceptions thrown inside the popup arrive wrapped in InvocationTargetException.
 */
package com.samsung.android.widget.reflection;

import android.content.res.Configuration;
import android.view.View;

import com.samsung.android.widget.SemTipPopup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SemTipPopupReflection {
    /**
     * Only getInstance and getIntegerFieldValue resolve this name; the instance methods use the
     * class of the object they are given.
     */
    private static final String SEM_TIP_POPUP_FULL_NAME = "com.samsung.android.widget.SemTipPopup";
    /**
     * isShowing returns this when the popup is null.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    /**
     * The class must expose a public constructor taking exactly one View; otherwise getConstructor
     * throws NoSuchMethodException.
     */
    public static Object getInstance(View ParentView) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_TIP_POPUP_FULL_NAME);
        Constructor<?> ctor = mClass.getConstructor(View.class);
        return ctor.newInstance(ParentView);
    }

    /**
     * Passing null to getInt works only for a static field; an instance field with this name would
     * throw NullPointerException instead.
     */
    public static int getIntegerFieldValue(String mFieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(SEM_TIP_POPUP_FULL_NAME);
        return mClass.getField(mFieldName).getInt(null);
    }

    /**
     * getMethod matches the declared parameter type exactly, so only setMessage(CharSequence) is
     * found, not an overload taking String.
     */
    public static void setMessage(Object mSemTipPopup, CharSequence message) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("setMessage", CharSequence.class);
            mMethod.invoke(mSemTipPopup, message);
        }
    }

    /**
     * Both parameter types must match the target method's signature exactly, and actionText and
     * listener are passed through unchecked.
     */
    public static void setAction(Object mSemTipPopup, CharSequence actionText, View.OnClickListener listener) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("setAction", CharSequence.class, View.OnClickListener.class);
            mMethod.invoke(mSemTipPopup, actionText, listener);
        }
    }

    /**
     * The lookup uses int.class rather than Integer.class, because primitive parameters are
     * matched by their primitive type; invoke unboxes the autoboxed direction.
     */
    public static void show(Object mSemTipPopup, int direction) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("show", int.class);
            mMethod.invoke(mSemTipPopup, direction);
        }
    }

    /**
     * As with show, the primitive boolean.class is needed for the lookup to match.
     */
    public static void dismiss(Object mSemTipPopup, boolean withAnimation) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("dismiss", boolean.class);
            mMethod.invoke(mSemTipPopup, withAnimation);
        }
    }

    /**
     * This is the only method here that names one of the popup's own types directly instead of by
     * string.
     */
    public static void setOnStateChangeListener(Object mSemTipPopup, SemTipPopup.OnStateChangeListener changeListener) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("setOnStateChangeListener", SemTipPopup.OnStateChangeListener.class);
            mMethod.invoke(mSemTipPopup, changeListener);
        }
    }

    public static boolean isShowing(Object mSemTipPopup) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        // A null popup gives false rather than an exception.
        boolean showing = BOOLEAN_DEFAULT_VALUE;
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("isShowing");
            // invoke returns a boxed Boolean; the cast unboxes it, so a null result would throw
            // NullPointerException.
            showing = (boolean) mMethod.invoke(mSemTipPopup);
        }
        return showing;
    }

    /**
     * The new configuration is forwarded as is, with no check or copy here.
     */
    public static void onConfigurationChanged(Object mSemTipPopup, Configuration newConfig) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("onConfigurationChanged", Configuration.class);
            mMethod.invoke(mSemTipPopup, newConfig);
        }
    }

    /**
     * Same lookup-and-invoke pattern as the other setters, with a primitive boolean parameter.
     */
    public static void setExpanded(Object mSemTipPopup, boolean expanded) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InstantiationException, InvocationTargetException {
        if(mSemTipPopup != null) {
            Class<?> mClass = mSemTipPopup.getClass();
            Method mMethod = mClass.getMethod("setExpanded", boolean.class);
            mMethod.invoke(mSemTipPopup, expanded);
        }
    }
}
