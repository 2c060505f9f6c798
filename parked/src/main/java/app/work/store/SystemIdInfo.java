/*
 * Immutable record tying a work spec id and generation to a system id, equal only when all three
 * fields match.
 */
package app.work.store;

import app.work.f0_2;

import ve.k_2;

public final class SystemIdInfo {
    public final int generation;
    public final String workSpecId;
    public final int systemId;

    public SystemIdInfo(final String workSpecId, final int generation, final int systemId) {
        // workSpecId is passed to k_2.e before any field is set. The two ints are stored with no
        // range check.
        k_2.e("workSpecId", workSpecId);
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SystemIdInfo)) {
            return false;
        }
        final SystemIdInfo systemIdInfo = (SystemIdInfo)o;
        if (!k_2.a(workSpecId, systemIdInfo.workSpecId)) {
            return false;
        }
        if (generation != systemIdInfo.generation) {
            return false;
        }
        if (systemId != systemIdInfo.systemId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order workSpecId, generation, systemId: workSpecId's hash is
        // multiplied by 31, f0_2.b combines it with generation, and systemId's hash is added last
        // without a multiply.
        return Integer.hashCode(systemId) + f0_2.b(generation, workSpecId.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "SystemIdInfo(workSpecId=" + workSpecId + ", generation=" + generation + ", systemId=" + systemId + ")";
    }
}
