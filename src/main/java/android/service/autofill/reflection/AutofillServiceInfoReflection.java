/*
 * Builds an AutofillServiceInfo from a context and service info by reflection, and reads the
 * settings activity name from the resulting untyped object.
 */
package android.service.autofill.reflection;

import android.content.Context;
import android.content.pm.ServiceInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AutofillServiceInfoReflection {
    private static final String AUTO_FILL_SERVICE_INFO_FULL_NAME =
            "android.service.autofill.AutofillServiceInfo";

    public static  Object getInstance(Context context,ServiceInfo component)
            throws NoSuchMethodException,SecurityException, ClassNotFoundException,
                InstantiationException, IllegalAccessException, IllegalArgumentException,
                InvocationTargetException{

        Class<?> mClass = Class.forName(AUTO_FILL_SERVICE_INFO_FULL_NAME);
        //Reflect constructor with parameters
        Constructor<?> ctor = mClass.getConstructor(Context.class,ServiceInfo.class);
        // Exceptions thrown inside the constructor reach the caller wrapped in
        // InvocationTargetException.
        return ctor.newInstance(context,component);
    }

    public static String getSettingsActivity(Object mAutoFill)
            throws NoSuchMethodException,SecurityException, ClassNotFoundException,
            InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException{

        // A null object returns null before any reflection.
        if(mAutoFill==null)
            return null;

        // Resolved against the object's runtime class, so any object with a public no-argument
        // getSettingsActivity that returns a String works, not only one from getInstance.
        Method mMethod = mAutoFill.getClass().getMethod("getSettingsActivity");
        return (String)mMethod.invoke(mAutoFill);
    }

}
