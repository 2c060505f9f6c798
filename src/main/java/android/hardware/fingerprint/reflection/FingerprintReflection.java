package android.hardware.fingerprint.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 반사 대상 Class Full Name : android.hardware.fingerprint.Fingerprint.
 */
public class FingerprintReflection {

    private static final String FINGERPRINT_FULL_NAME = "android.hardware.fingerprint.Fingerprint";

    /**
     * 반사 대상 Method Name : getName()
     * 
     * @param fingerprint
     * @return CharSequence
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException 
     */
    
    public static CharSequence getName(Object fingerprint)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        CharSequence result = null;
        // Loaded before the null check, so a missing class throws ClassNotFoundException even for
        // a null fingerprint.
        Class clazz = Class.forName(FINGERPRINT_FULL_NAME);
        if(clazz != null){
            if (fingerprint != null) {
                Method method = clazz.getMethod("getName");
                // invoke throws IllegalArgumentException when the argument is not an instance of
                // the loaded Fingerprint class.
                result = (method != null) ? (CharSequence) method.invoke(fingerprint) : null;
            }
        }
        return result;
    }

    /**
     * 반사 대상 Method Name : getFingerId()
     * 
     * @param fingerprint
     * @return int
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException 
     */
    
    public static int getFingerId(Object fingerprint)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        // -1 is what a null fingerprint yields.
        int result = -1;
        Class clazz = Class.forName(FINGERPRINT_FULL_NAME);
        if(clazz != null){
            if (fingerprint != null) {
                Method method = clazz.getMethod("getFingerId");
                // Unboxes the Integer that getFingerId returns. An object of another class throws
                // IllegalArgumentException from invoke.
                result = (method != null) ? (int) method.invoke(fingerprint) : -1;
            }
        }
        return result;
    }

}
