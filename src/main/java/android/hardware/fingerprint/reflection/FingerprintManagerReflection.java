/*
 * Exposes FingerprintManager calls that callers cannot make directly as static helpers. Each
 * helper looks up the target method by name and exact parameter types at run time, then invokes it
 * on the manager or authentication result passed in. The instance helpers return false or null, or
 * do nothing, when given a null object. The two field readers load the class by its full name and
 * read public static fields. No state is kept between calls, and reflection failures go straight
 * to the caller as checked exceptions.
 */
package android.hardware.fingerprint.reflection;

import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 반사 대상 Class Full Name : android.hardware.fingerprint.FingerprintManager.
 */
public class FingerprintManagerReflection {

    /**
     * Fully qualified name passed to Class.forName by the two static field readers, which have no
     * instance to take a class from.
     */
    private static final String FINGERPRINT_MANAGER_FULL_NAME = "android.hardware.fingerprint.FingerprintManager";

    /**
     * 반사 대상 Method Name : hasEnrolledFingerprints(int)
     * 
     * @param fingerprintManager
     * @param userId
     */
    public static boolean hasEnrolledFingerprints(FingerprintManager fingerprintManager, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Stays false when no manager is given, so a null manager reads as having no enrolled
        // fingerprints instead of throwing.
        boolean result = false;
        if (fingerprintManager != null) {
            Class clazz = fingerprintManager.getClass();
            // getMethod finds only public methods, including inherited ones. It throws
            // NoSuchMethodException when the runtime class has no such method taking exactly one
            // int.
            Method method = clazz.getMethod("hasEnrolledFingerprints", int.class);
            // invoke boxes the primitive result into a Boolean, and the cast unboxes it. An
            // exception thrown inside the target call arrives wrapped in
            // InvocationTargetException.
            result = (method != null) ? (boolean) method.invoke(fingerprintManager, userId) : false;
        }
        return result;
    }

    /**
     * 반사 대상 Method Name : getEnrolledFingerprints(int)
     * 
     * @param fingerprintManager
     * @param userId
     * @return (List<Fingerprint>) Object
     */
    public static List<Object> getEnrolledFingerprints(FingerprintManager fingerprintManager, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Raw List because the elements are platform Fingerprint objects. Callers receive it as
        // List<Object> and can pass each item to FingerprintReflection.
        List fingerprints = null;
        if (fingerprintManager != null) {
            Class clazz = fingerprintManager.getClass();
            Method method = clazz.getMethod("getEnrolledFingerprints", int.class);
            fingerprints = (method != null) ? (List) method.invoke(fingerprintManager, userId) : null;
        }
        return fingerprints;
    }

    /**
     *반사 대상 Method Name : authenticate(CryptoObject, CancellationSignal, int, AuthenticationCallback, Handler, int)
     * 
     * @param fingerprintManager
     * @param crypto
     * @param signal
     * @param flags
     * @param callback
     * @param handler
     * @param userId
     */
    public static void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject crypto,
            CancellationSignal signal, int flags, FingerprintManager.AuthenticationCallback callback, Handler handler,
            int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        if (fingerprintManager != null) {
            Class clazz = fingerprintManager.getClass();
            // The parameter types must match the target signature exactly and in order, including
            // the trailing int user id, or the lookup throws.
            Method method = clazz.getMethod("authenticate", FingerprintManager.CryptoObject.class,
                    CancellationSignal.class, int.class, FingerprintManager.AuthenticationCallback.class, Handler.class,
                    int.class);
            if (method != null) {
                // Arguments go in declared order; flags and userId are boxed for invoke and
                // unboxed again for the target.
                method.invoke(fingerprintManager, crypto, signal, flags, callback, handler, userId);
            }
        }
    }

    /**
     *반사 대상 Method Name : resetTimeout(byte[])
     * 
     * @param fingerprintManager
     * @param token
     */
    public static void resetTimeout(FingerprintManager fingerprintManager, byte[] token) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManager != null) {
            Class clazz = fingerprintManager.getClass();
            // The parameter types are given as an explicit one-element Class array holding
            // byte[].class.
            Method method = clazz.getMethod("resetTimeout", new Class[] { byte[].class });
            if (method != null) {
                // The token is wrapped in an Object array so that invoke receives it as the single
                // byte[] argument.
                method.invoke(fingerprintManager, new Object[] { token });
            }
        }
    }
    
    /**
     *반사 대상 Field String : fieldName
     * 
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public static String getStringFieldValue(String fieldName) throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, ClassNotFoundException {
        String fieldValue = null;
        //get the Class by its full name.
        Class classz = Class.forName(FINGERPRINT_MANAGER_FULL_NAME);
        if (classz != null) {
            // getField sees only public fields, including inherited ones, and throws
            // NoSuchFieldException for an unknown name.
            Field field = classz.getField(fieldName);
            // A null receiver is accepted because the field is static. A field holding a
            // non-String value makes the cast throw ClassCastException.
            fieldValue = (field != null) ? (String) field.get(null) : null;
        }
        return fieldValue;
    }
    
    /**
    *반사 대상 Field Integer : fieldName
    * 
    * @param fieldName
    * @throws NoSuchFieldException
    * @throws IllegalAccessException
    * @throws IllegalArgumentException
    */
   public static Integer getIntegerFieldValue(String fieldName) throws NoSuchFieldException, IllegalAccessException,
           IllegalArgumentException, ClassNotFoundException {
       Integer fieldValue = null;
       //get the Class by its full name.
       Class classz = Class.forName(FINGERPRINT_MANAGER_FULL_NAME);
       if (classz != null) {
           Field field = classz.getField(fieldName);
           // get returns an int constant boxed as Integer, so the cast succeeds; a field of
           // another type throws ClassCastException.
           fieldValue = (field != null) ? (Integer) field.get(null) : null;
       }
       return fieldValue;
   }
   
   /**
    * AuthenticationResult.getFingerprint()의 반환 값을 return한다.
    * 
    * @param authenticationResult
    * @return AuthenticationResult.getFingerprint()에 대한 반사 Class객체(Fingerprint).
    */
   public static Object getFingerprint(FingerprintManager.AuthenticationResult authenticationResult)
           throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
           InvocationTargetException, ClassNotFoundException {
       Object fingerprint = null;
       if (authenticationResult != null) {
           // The lookup uses the runtime class of the result object and a getFingerprint method
           // with no parameters.
           Class clazz = authenticationResult.getClass();
           Method method = clazz.getMethod("getFingerprint");
           // The value is cast to Fingerprint before being stored as Object, so a different return
           // type fails here rather than later in the caller.
           fingerprint = (method != null) ? (Fingerprint) method.invoke(authenticationResult) : null;
       }
       return fingerprint;
   }
    
    
}
