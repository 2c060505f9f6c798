package android.view.reflection;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the S Pen hover pointer icons of the device's PointerIcon by reflection: the icon type
 * constants and the call that sets the hovering pen icon.
 */
public class PointerIconReflection {

    private static final String CLASS_NAME = "android.view.PointerIcon";

    public static int getHOVERING_PENSELECT_POINTER_01() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        return Class.forName(CLASS_NAME).getField("HOVERING_PENSELECT_POINTER_01").getInt(null);
    }

    public static int getHOVERING_SPENICON_DEFAULT() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        return Class.forName(CLASS_NAME).getField("HOVERING_SPENICON_DEFAULT").getInt(null);
    }

    public static void setHoveringSpenIcon(int iconType, int customIconId) throws RemoteException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = Class.forName(CLASS_NAME).getMethod("setHoveringSpenIcon", int.class, int.class);
        method.invoke(null, iconType, customIconId);
    }
}
