/*
 * getWorkSpecIdsByTag returns the list that a b9.b_2 query, built from the id and 3, yields
 * through b0_2.G with flags true, false.
 */
package app.work.store;

import app.work.b0_2;

import e3.e0_2;

import java.util.List;

import ve.k_2;

public final class WorkTagStore {
    public final e0_2 database;
    public final StoreCache tagCache;

    public WorkTagStore(final e0_2 database) {
        this.database = database;
        this.tagCache = new StoreCache(0);
    }

    public final List getWorkSpecIdsByTag(final String id) {
        k_2.e("id", id);
        final b9.b_2 query = new b9.b_2(id, 3);
        return (List) b0_2.G(database, true, false, query);
    }
}
