package android.os.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 반사 대상 Class Full Name : the persona policy manager (the persona manager's "persona_policy"
 * service). Where the persona manager offers no such service, it keeps the policies itself.
 * </p>
 */
public class PersonaPolicyManagerReflection {

    /** The policy names of the persona policy manager, as the Java core's FrameworkWrapper writes them. */
    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        FIELDS.put("CONTACTS", "Contacts");
        FIELDS.put("CALENDER", "Calendar");
        FIELDS.put("NOTIFICATIONS", "Notifications");
        FIELDS.put("IMPORT_DATA", "knox-import-data");
        FIELDS.put("EXPORT_DATA", "knox-export-data");
        FIELDS.put("SANITIZE_DATA", "knox-sanitize-data");
        FIELDS.put("SANITIZE_DATA_LOCKSCREEN", "knox-sanitize-data-lockscreen");
    }

    /**
     * 반사 대상 Static Field : the named policy name.
     */
    public static String getFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, IllegalArgumentException {
        String value = FIELDS.get(fieldName);
        if (value == null) {
            throw new NoSuchFieldException(fieldName);
        }
        return value;
    }

    /**
     * 반사 대상 Method : personaManager.getPersonaService(serviceName)
     */
    public static Object getInstance(Object personaManager, String serviceName) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method;
        try {
            method = personaManager.getClass().getMethod("getPersonaService", String.class);
        } catch (NoSuchMethodException e) {
            return personaManager;
        }
        return method.invoke(personaManager, serviceName);
    }

    /**
     * 반사 대상 Method : getRCPDataPolicy(String, String)
     */
    public static String getRCPDataPolicy(Object policyManager, String appName, String policyProperty)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method = policyManager.getClass().getMethod("getRCPDataPolicy", String.class, String.class);
        return (String) method.invoke(policyManager, appName, policyProperty);
    }

    /**
     * 반사 대상 Method : getSecureFolderPolicy(String, int)
     */
    @SuppressWarnings("unchecked")
    public static List<String> getSecureFolderPolicy(Object policyManager, String key, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method = policyManager.getClass().getMethod("getSecureFolderPolicy", String.class, int.class);
        return (List<String>) method.invoke(policyManager, key, userId);
    }

    /**
     * 반사 대상 Method : isShareClipboardDataToOwnerAllowed(int)
     */
    public static boolean isShareClipboardDataToOwnerAllowed(Object policyManager, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method = policyManager.getClass().getMethod("isShareClipboardDataToOwnerAllowed", int.class);
        return (boolean) method.invoke(policyManager, userId);
    }

    /**
     * 반사 대상 Method : isMoveFilesToOwnerAllowed(int), on the persona manager's policy service
     */
    public static boolean isMoveFilesToOwnerAllowed(Object personaManager, String serviceName, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Object policyManager = getInstance(personaManager, serviceName);
        Method method = policyManager.getClass().getMethod("isMoveFilesToOwnerAllowed", int.class);
        return (boolean) method.invoke(policyManager, userId);
    }

    /**
     * 반사 대상 Method : setPasswordLockPolicy(int, boolean)
     */
    public static boolean setPasswordLockPolicy(Object policyManager, int userId, boolean enabled)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method = policyManager.getClass().getMethod("setPasswordLockPolicy", int.class, boolean.class);
        return (boolean) method.invoke(policyManager, userId, enabled);
    }
}
