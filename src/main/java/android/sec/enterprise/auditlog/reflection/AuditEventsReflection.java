package android.sec.enterprise.auditlog.reflection;

/**
 * <p>
 * Reflection on the vendor framework's android.sec.enterprise.auditlog.AuditEvents: its message
 * string constants.
 * </p>
 */
public class AuditEventsReflection {

    private static final String AUDIT_EVENTS_FULL_NAME = "android.sec.enterprise.auditlog.AuditEvents";

    public static String getStringFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        return (String) Class.forName(AUDIT_EVENTS_FULL_NAME).getField(fieldName).get(null);
    }
}
