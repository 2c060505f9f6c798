/*
 * Holds a single e0_2 database reference, fixed at construction.
 */
package app.work.store;

import e3.e0_2;

public final class WorkDatabaseHolder {
    public final e0_2 database;

    public WorkDatabaseHolder(final e0_2 database) {
        this.database = database;
    }
}
