/*
 * Holds the one shared PreferenceSet that IdentityUpdateTask reads and updates.
 */
package identity;

public abstract class SettingsHolder {
    public static final PreferenceSet settings = new PreferenceSet();

}
