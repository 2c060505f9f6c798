/*
 * Immutable key made of a work spec id and a generation, equal only when both match, with a
 * hashCode consistent with that equality.
 */
package app.work.store;

import ve.k_2;

public final class WorkGenerationalId {
    public final int generation;
    public final String workSpecId;

    public WorkGenerationalId(final String workSpecId, final int generation) {
        k_2.e("workSpecId", workSpecId);
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkGenerationalId)) {
            return false;
        }
        final WorkGenerationalId workGenerationalId = (WorkGenerationalId)o;
        if (!k_2.a(workSpecId, workGenerationalId.workSpecId)) {
            return false;
        }
        if (generation != workGenerationalId.generation) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Generation plus 31 times the id hash: an id hash of 10 with generation 2 gives 2 + 310 =
        // 312, so generation 3 of the same id hashes differently.
        return Integer.hashCode(generation) + workSpecId.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ")";
    }
}
