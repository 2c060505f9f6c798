package android.os.reflection;

import android.os.Bundle;
import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Reaches the platform's hidden Bundle.putParcelableList (stores any list of parcelables under a
 * key, read back with getParcelableArrayList) by reflection.
 */
public class BundleReflection {

    public static void putParcelableList(Bundle bundle, String key, List<? extends Parcelable> list)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Bundle.class.getMethod("putParcelableList", String.class, List.class).invoke(bundle, key, list);
    }
}
