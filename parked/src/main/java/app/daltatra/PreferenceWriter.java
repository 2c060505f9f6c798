package app.daltatra;

import android.content.SharedPreferences;

import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Writes a value of one type to the shared preferences of a {@link PreferenceEntry}.
 *
 * <p>The value type is chosen by {@code selector}.</p>
 */
public final class PreferenceWriter implements BiConsumer {
    public final int selector;

    /**
     * Creates a writer for one value type.
     *
     * @param selector selector value that chooses the value type written
     */
    public PreferenceWriter(int selector) {
        this.selector = selector;
    }

    /**
     * Stores {@code value} under the entry's key.
     *
     * @param target the preference entry to write
     * @param value the value to store
     */
    @Override // java.util.function.BiConsumer
    public final void accept(Object target, Object value) {
        PreferenceEntry entry = (PreferenceEntry) target;
        // Selector order must match the writers map in PreferenceEntry: 0 Boolean, 1 Float, 2
        // Integer, 3 Long, 4 String, other Set. A null value for the first four throws
        // NullPointerException, because the put methods take primitives.
        switch (this.selector) {
            case 0:
                ((SharedPreferences) entry.prefs.preferences).edit().putBoolean(entry.key, (Boolean) value).apply();
                break;
            case 1:
                ((SharedPreferences) entry.prefs.preferences).edit().putFloat(entry.key, (Float) value).apply();
                break;
            case 2:
                ((SharedPreferences) entry.prefs.preferences).edit().putInt(entry.key, (Integer) value).apply();
                break;
            case 3:
                ((SharedPreferences) entry.prefs.preferences).edit().putLong(entry.key, (Long) value).apply();
                break;
            case 4:
                ((SharedPreferences) entry.prefs.preferences).edit().putString(entry.key, (String) value).apply();
                break;
            default:
                ((SharedPreferences) entry.prefs.preferences).edit().putStringSet(entry.key, (Set) value).apply();
                break;
        }
    }
}
