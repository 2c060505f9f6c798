package app.daltatra;

import app.policy.PolicyApplierPredicate;
import result.ErrorUtil;
import result.ResultHolder;
import storage.SharedPrefsHolder;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A single shared-preference value with a key and a default.
 *
 * <p>It reads the value as a supplier and writes it as a consumer.</p>
 */
public final class PreferenceEntry implements Supplier, Consumer {

    /** Writers keyed by the value type they store. */
    public static final HashMap writers = new HashMap();

    static {
        // Keys are exact classes. The predicate used in accept decides how a value's runtime type
        // is matched against them.
        writers.put(Boolean.class, new PreferenceWriter(0));
        writers.put(Float.class, new PreferenceWriter(1));
        writers.put(Integer.class, new PreferenceWriter(2));
        writers.put(Long.class, new PreferenceWriter(3));
        writers.put(String.class, new PreferenceWriter(4));
        writers.put(Set.class, new PreferenceWriter(5));
    }

    public final SharedPrefsHolder prefs;

    public final Object defaultValue;

    public final String key;

    /**
     * Creates an entry for a preference key.
     *
     * @param prefs the holder of the shared preferences
     * @param key the preference key
     * @param defaultValue the value returned when nothing is stored
     */
    public PreferenceEntry(SharedPrefsHolder prefs, String key, Object defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Removes the stored value for this key.
     */
    public final void remove() {
        ((SharedPreferences) this.prefs.preferences).edit().remove(this.key).apply();
    }

    /**
     * Stores the value with the writer matching its type.
     *
     * @param obj the value to store
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Because HashMap order is unspecified, findAny picks an arbitrary writer when the
        // predicate accepts more than one entry. If none passes, ifPresent skips and nothing is
        // written, with no error.
        writers.entrySet().stream().filter(new PolicyApplierPredicate(1, obj)).findAny().ifPresent(new EntryDispatcher(0, this, obj));
    }

    /**
     * Returns the stored value.
     *
     * @return the stored value, or the default value when nothing is stored or reading fails
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        Object defaultValue = this.defaultValue;
        ResultHolder result;
        try {
            // getAll returns the stored object untyped. A value of a different type than the
            // default is returned as is, not converted.
            Object stored = ((SharedPreferences) this.prefs.preferences).getAll().get(this.key);
            // A missing key reads as null, so the default is returned. A stored value is never
            // replaced by the default.
            result = new ResultHolder(stored == null ? defaultValue : stored);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any read failure also returns the default. The error is recorded in the holder, but
            // only its value leaves this method.
            result = new ResultHolder(defaultValue, ErrorUtil.fromThrowable(e));
        }
        return result.value;
    }
}
