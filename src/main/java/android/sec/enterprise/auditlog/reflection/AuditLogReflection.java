/*
 * Writes audit log entries through the vendor's AuditLog class by reflection, with its severity
 * and other int constants read by name.
 */
package android.sec.enterprise.auditlog.reflection;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Reflection on the vendor framework's android.sec.enterprise.auditlog.AuditLog: its severity
 * constants and logAsUser.
 * </p>
 */
public class AuditLogReflection {

    private static final String AUDIT_LOG_FULL_NAME = "android.sec.enterprise.auditlog.AuditLog";

    public static int getIntegerFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        // Reads a public static int constant of the class, such as a severity to pass to
        // logAsUser.
        return Class.forName(AUDIT_LOG_FULL_NAME).getField(fieldName).getInt(null);
    }

    public static void logAsUser(int severity, int group, boolean outcome, int pid, String component, String message,
            int userId) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        // The method is static, so the receiver is null; all seven parameter types must match
        // exactly, or NoSuchMethodException is thrown.
        Class.forName(AUDIT_LOG_FULL_NAME).getMethod("logAsUser", int.class, int.class, boolean.class, int.class,
                String.class, String.class, int.class).invoke(null, severity, group, outcome, pid, component, message,
                userId);
    }
}
