/*
 * Immutable link from workSpecId to prerequisiteId. The constructor takes workSpecId first, and
 * only prerequisiteId goes through k_2.e.
 */
package app.work.store;

import ve.k_2;

public final class WorkDependency {
    public final String prerequisiteId;
    public final String workSpecId;

    public WorkDependency(final String workSpecId, final String prerequisiteId) {
        k_2.e("prerequisiteId", prerequisiteId);
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
