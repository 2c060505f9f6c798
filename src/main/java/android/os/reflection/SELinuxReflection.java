/*
 * Calls three static methods of android.os.SELinux through reflection and hands back their
 * results. Each call loads the class by name, looks up a public method with no parameters and
 * invokes it with a null receiver. Nothing is cached, so every call repeats both the class and
 * method lookups. Each lookup or invocation failure propagates as a checked exception.
 */
package android.os.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * android.os.SELinux의 Method를 Java Reflection을 이용하여 접근한다.
 *<p>
 *반사 대상 Class Full Name : android.os.SELinux.
 * </p>
 */
public class SELinuxReflection {
    /**
     * Class name passed to Class.forName in every method; a runtime without this class gives
     * ClassNotFoundException.
     */
    private static final String SELINUX_FULL_NAME = "android.os.SELinux";
    
    /**
     *반사 대상 Method : getSEPolicyBuildDate()
     *return Selinux sepolicy build date
     */
    public static String getSEPolicyBuildDate() throws NoSuchFieldException, 
                                                       IllegalAccessException,
                                                       IllegalArgumentException,
                                                       NoSuchMethodException, 
                                                       SecurityException,
                                                       InvocationTargetException, 
                                                       ClassNotFoundException {
        String buildDate = "";
        Class classz = Class.forName(SELINUX_FULL_NAME);
        // getMethod throws NoSuchMethodException if no public method of this name with no
        // parameters exists.
        Method method = classz.getMethod("getSEPolicyBuildDate");
        // The method is static, so invoke takes null as receiver. The returned Object is cast to
        // String and replaces the empty initial value.
        buildDate = (method != null) ? (String) method.invoke(null) :null;
        return buildDate;
    }
    
    /**
     *반사 대상 Method : getSEPolicyVersion()
     *return Selinux sepolicy version
     */
    
    public static String getSEPolicyVersion() throws NoSuchFieldException, 
                                                     IllegalAccessException,
                                                     IllegalArgumentException,
                                                     NoSuchMethodException, 
                                                     SecurityException,
                                                     InvocationTargetException, 
                                                     ClassNotFoundException {
        String sePolicyVersion = "";
        Class classz = Class.forName(SELINUX_FULL_NAME);
        // Same lookup and static invoke pattern as the build date helper, with only the method
        // name changed.
        Method method = classz.getMethod("getSEPolicyVersion");
        sePolicyVersion = (method != null) ? (String) method.invoke(null) :null;
        return sePolicyVersion;
    }
    
    /**
     *반사 대상 Method : isSELinuxEnabled()
     *return Selinux enable
     */
    
    public static boolean isSELinuxEnabled() throws NoSuchFieldException, 
                                                       IllegalAccessException,
                                                       IllegalArgumentException,
                                                       NoSuchMethodException, 
                                                       SecurityException,
                                                       InvocationTargetException, 
                                                       ClassNotFoundException {
        Boolean isSELinuxEnabled = false;
        Class classz = Class.forName(SELINUX_FULL_NAME);
        Method method = classz.getMethod("isSELinuxEnabled");
        // The Boolean from invoke is unboxed into the primitive return value on the next line.
        isSELinuxEnabled = (method != null) ? (Boolean) method.invoke(null) :null;
        return isSELinuxEnabled;
    }

}
