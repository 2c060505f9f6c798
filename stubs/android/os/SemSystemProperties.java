// Stand-in for the device vendor framework: the vendor system properties, read from the platform properties. Called members only.
package android.os;

public class SemSystemProperties {

    /** "" when the property is not set. */
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
