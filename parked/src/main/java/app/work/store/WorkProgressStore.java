/*
 * Holds the database and a StoreCache built with 3, and exposes no methods of its own.
 */
package app.work.store;

import e3.e0_2;

public final class WorkProgressStore {
    public final e0_2 database;
    public final StoreCache cache;

    public WorkProgressStore(final e0_2 database) {
        this.database = database;
        this.cache = new StoreCache(3);
    }
}
