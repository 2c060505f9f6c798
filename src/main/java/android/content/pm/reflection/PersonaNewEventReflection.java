package android.content.pm.reflection;

/**
 * <p>
 * Reflection on the vendor framework's enum android.content.pm.PersonaNewEvent: its constant of a given name.
 * </p>
 */
public class PersonaNewEventReflection {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object get(String name) throws ClassNotFoundException {
        return Enum.valueOf((Class<Enum>) Class.forName("android.content.pm.PersonaNewEvent"), name);
    }
}
