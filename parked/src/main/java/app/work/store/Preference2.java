/*
 * Immutable key with a nullable Long value, compared field by field through k_2.a and usable as a
 * hash key.
 */
package app.work.store;

import ve.k_2;

public final class Preference2 {
    public final String key;
    public final Long value;

    public Preference2(final String key, final Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Preference2)) {
            return false;
        }
        final Preference2 preference = (Preference2)o;
        if (!k_2.a(key, preference.key)) {
            return false;
        }
        if (!k_2.a(value, preference.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null value contributes 0, so key hash 7 with no value gives 7 * 31 = 217, and with
        // value 5 gives 217 + 5 = 222.
        final int hashCode = key.hashCode();
        final Long value = this.value;
        int hashCode2;
        if (value == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = value.hashCode();
        }
        return hashCode * 31 + hashCode2;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + key + ", value=" + value + ")";
    }
}
