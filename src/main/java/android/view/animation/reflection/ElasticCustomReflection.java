package android.view.animation.reflection;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes the device's elastic interpolator (android.view.animation.ElasticCustom, with an amplitude
 * and a period) by reflection. Where the device has no such class, the caller keeps its default
 * interpolator.
 */
public class ElasticCustomReflection {

    public static Object getInstance(float amplitude, float period) throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        return Class.forName("android.view.animation.ElasticCustom")
                .getConstructor(float.class, float.class).newInstance(amplitude, period);
    }
}
