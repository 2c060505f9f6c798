/*
 * Reaches a platform single-sign-on class through reflection, so there is no compile-time
 * reference to that class. getInstance loads the class by its fully qualified name and calls its
 * static factory with a Context. The object it returns is then passed as the first argument to
 * each other wrapper, which looks up a public method of the same name on that object's runtime
 * class and invokes it. Given a null instance, each of those wrappers returns null or false, or
 * does nothing. Reflection failures propagate to the caller as checked exceptions.
 */
package android.app.enterprise.sso.reflection;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GenericSSOReflection {
    private static final String GENERIC_SSO_FULL_NAME = "android.app.enterprise.sso.GenericSSO";
    /**
     * Returned by isNetworkAuthenticationEnforced when no instance is passed.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    /*
     * public static GenericSSO getInstance(Context context)
     */

    public static Object getInstance(Context context) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Throws ClassNotFoundException when the class is not present at runtime.
        final Class k = Class.forName(GENERIC_SSO_FULL_NAME);
        final Method m = k.getMethod("getInstance", Context.class);
        // The receiver is null because the factory is looked up as a static method.
        return m.invoke(null, context);
    }

    /*
     * getAuthenticationConfig()
     */
    public static Object getAuthenticationConfig(Object genericSSO) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object authenticationConfig = null;

        if (genericSSO == null) {
            return authenticationConfig;
        }

        // getMethod searches the runtime class for public methods only, inherited ones included.
        final Class k = genericSSO.getClass();

        final Method m = k.getMethod("getAuthenticationConfig");
        authenticationConfig = m.invoke(genericSSO);

        return authenticationConfig;
    }

    /*
     * public boolean isNetworkAuthenticationEnforced()
     */
    public static boolean isNetworkAuthenticationEnforced(Object genericSSO) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean isNetworkAuthenticationEnforced = BOOLEAN_DEFAULT_VALUE;

        if (genericSSO == null) {
            return isNetworkAuthenticationEnforced;
        }

        final Class k = genericSSO.getClass();

        final Method m = k.getMethod("isNetworkAuthenticationEnforced");
        // The Boolean result is unboxed here, so a null return from the invoked method would raise
        // NullPointerException.
        isNetworkAuthenticationEnforced = (Boolean) m.invoke(genericSSO);

        return isNetworkAuthenticationEnforced;
    }

    /*
     * validateUserAuthentication(String networkUsername, String networkPassword)
     */
    public static void validateUserAuthentication(Object genericSSO, String networkUsername, String networkPassword)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        if (genericSSO == null) {
            return;
        }

        final Class k = genericSSO.getClass();

        final Method m = k.getMethod("validateUserAuthentication", String.class, String.class);
        // The invoked method's return value is discarded, so the caller learns of failure only
        // through exceptions, with anything thrown by the target wrapped in
        // InvocationTargetException.
        m.invoke(genericSSO, networkUsername, networkPassword);
    }

    /*
     * verifyUserAuthentication(String networkUsername, String networkPassword)
     */
    public static Object verifyUserAuthentication(Object genericSSO, String networkUsername, String networkPassword)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Object usernameTransformResult = null;

        if (genericSSO == null) {
            return usernameTransformResult;
        }

        final Class k = genericSSO.getClass();

        final Method m = k.getMethod("verifyUserAuthentication", String.class, String.class);
        // The result is passed back untyped as Object for the caller to interpret.
        usernameTransformResult = m.invoke(genericSSO, networkUsername, networkPassword);

        return usernameTransformResult;
    }
}
