/*
 * Reads and writes preferences through b0_2.G on the given database. getLongPreference runs a
 * b9.b_2 query built from the key and 5 with flags true, false. setPreference runs an f1_2 task
 * with flags false, true.
 */
package app.work.store;

import app.work.b0_2;

import androidx.lifecycle.f1_2;

import e3.e0_2;

public final class PreferenceStore {
    public final e0_2 database;
    public final StoreCache cache;

    public PreferenceStore(final e0_2 database) {
        this.database = database;
        this.cache = new StoreCache(1);
    }

    public final Long getLongPreference(final String key) {
        final b9.b_2 query = new b9.b_2(key, 5);
        return (Long) b0_2.G(database, true, false, query);
    }

    public final void setPreference(final Preference2 preference) {
        final f1_2 task = new f1_2(9, this, preference);
        b0_2.G(database, false, true, task);
    }
}
