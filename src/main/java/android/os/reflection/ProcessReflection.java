/*
 * Reads a public static int constant of android.os.Process by field name through reflection;
 * lookup and access failures reach the caller as checked exceptions.
 */
package android.os.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * 반사 대상 Class Full Name : android.os.Process.
 * </p>
 */
public class ProcessReflection {

    /**
     *반사 대상 Field Value : get(null)
     */
	
	public static int getFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        int result = -1;
            Class clazz = Class.forName("android.os.Process");
            Field field = clazz.getField(fieldName);
            // get(null) works because the field is static. The cast unboxes the returned Integer,
            // and a field of another type throws ClassCastException.
            result = (field != null) ? (int) field.get(null) : -1;
        return result;
    }
}
