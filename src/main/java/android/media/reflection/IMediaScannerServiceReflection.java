package android.media.reflection;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 반사 대상 Class Full Name : android.media.IMediaScannerService$Stub.
 */
public class IMediaScannerServiceReflection {

    /**
     * The '$' separates the nested Stub class in its binary name, which is the form Class.forName
     * requires.
     */
    private static final String STUB_FULL_NAME = "android.media.IMediaScannerService$Stub";

    /**
     * 반사 대상 Method : Stub.asInterface(IBinder)
     * 
     * @param binder
     * @return IMediaScannerService 인스턴스
     * @throws ClassNotFoundException 
     * @throws InvocationTargetException 
     * @throws IllegalArgumentException 
     * @throws IllegalAccessException 
     * @throws SecurityException 
     * @throws NoSuchMethodException 
     */

    public static Object getInstance(IBinder binder) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Object iMediaScannerService = null;
        Class iMediaScannerServiceClass = Class.forName(STUB_FULL_NAME);
        if (iMediaScannerServiceClass != null) {
            // asInterface is static, so it is invoked with a null receiver.
            Method method = iMediaScannerServiceClass.getMethod("asInterface", IBinder.class);
            // Typed as Object. It is meant to be passed back as the service argument of
            // requestScanFile or semRequestScanDirectories.
            iMediaScannerService = (method != null) ? method.invoke(null, binder) : null;
        }
        return iMediaScannerService;
    }


    /**
     * 반사 대상 Method : requestScanFile(String, String, IMediaScannerListener)
     * 
     * @param internalMediaScannerService
     * @param path
     * @param mimeType
     * @param listener
     * @throws ClassNotFoundException 
     * @throws InvocationTargetException 
     * @throws IllegalArgumentException 
     * @throws IllegalAccessException 
     * @throws SecurityException 
     * @throws NoSuchMethodException 
     */
    
    public static void requestScanFile(Object internalMediaScannerService, String path, String mimeType, Object listener) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        if (internalMediaScannerService != null) {
            // The lookup is on the runtime class of the service object, so the method must be
            // public on that class.
            Class iMediaScannerServiceClass = internalMediaScannerService.getClass();
            // The listener interface is resolved by name on every call. The listener must
            // implement it, or invoke throws IllegalArgumentException.
            Method method = iMediaScannerServiceClass.getMethod("requestScanFile", String.class, String.class, Class.forName("android.media.IMediaScannerListener"));
            if (method != null) {
                method.invoke(internalMediaScannerService, path, mimeType, listener);
            }
        }
    }

    /**
     * 반사 대상 Method : semRequestScanDirectories(String[], IMediaScannerListener)
     * 
     * @param internalMediaScannerService
     * @param dirs
     * @param listener
     * @throws ClassNotFoundException 
     * @throws InvocationTargetException 
     * @throws IllegalArgumentException 
     * @throws IllegalAccessException 
     * @throws SecurityException 
     * @throws NoSuchMethodException 
     */

    public static void semRequestScanDirectories(Object internalMediaScannerService, String[] dirs, Object listener) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        if (internalMediaScannerService != null) {
            Class iMediaScannerServiceClass = internalMediaScannerService.getClass();
            // String[].class must match the declared parameter exactly.
            Method method = iMediaScannerServiceClass.getMethod("semRequestScanDirectories", String[].class, Class.forName("android.media.IMediaScannerListener"));
            if (method != null) {
                // Because two arguments are given, dirs reaches the target as one array argument
                // and is not spread into invoke's varargs.
                method.invoke(internalMediaScannerService, dirs, listener);
            }
        }
    }

}
