/*
 * Looks up a SystemIdInfo by work spec id and generation. getSystemIdInfo unpacks the
 * WorkGenerationalId into a SystemIdInfoQuery with 0 as its third argument, runs it through b0_2.G
 * with flags true, false, and casts the result.
 */
package app.work.store;

import app.work.b0_2;

import e3.e0_2;

import ve.k_2;

public final class SystemIdInfoStore {
    public final e0_2 database;
    public final StoreCache cache;

    public SystemIdInfoStore(final e0_2 database) {
        this.database = database;
        this.cache = new StoreCache(2);
    }

    public SystemIdInfo getSystemIdInfo(final WorkGenerationalId workGenerationalId) {
        final String workSpecId = workGenerationalId.workSpecId;
        final int generation = workGenerationalId.generation;
        k_2.e("workSpecId", workSpecId);
        final SystemIdInfoQuery query = new SystemIdInfoQuery(workSpecId, generation, 0);
        return (SystemIdInfo) b0_2.G(database, true, false, query);
    }
}
