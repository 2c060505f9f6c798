/*
 * Immutable snapshot of one work item's 17 fields with full value equality. equals, hashCode and
 * toString all walk the fields in constructor order, so a new field belongs in all three and in
 * the constructor together. hashCode calls hashCode() on every object field, so none may be null
 * when the object is hashed.
 */
package app.work.store;

import app.work.f0_2;

import java.util.List;

import z3.i0_2;
import z3.k0_2;

import ve.k_2;

public final class WorkInfoPojo {
    public final int generation;
    public final List tags;
    public final long initialDelay;
    public final String id;
    public final k0_2 state;
    public final z3.f_2 constraints;
    public final z3.a_2 backoffPolicy;
    public final long backoffDelayDuration;
    public final int runAttemptCount;
    public final z3.h_2 output;
    public final List progress;
    public final long lastEnqueueTime;
    public final long nextScheduleTimeOverride;
    public final int stopReason;
    public final long flexDuration;
    public final long intervalDuration;
    public final int periodCount;

    /**
     * The parameter order differs from the field declaration order. Several neighbouring longs and
     * ints share a type, so swapped arguments such as intervalDuration and flexDuration still
     * compile. Only id and output go through k_2.e.
     */
    public WorkInfoPojo(final String id, final k0_2 state, final z3.h_2 output, final long initialDelay, final long intervalDuration, final long flexDuration, final z3.f_2 constraints, final int runAttemptCount, final z3.a_2 backoffPolicy, final long backoffDelayDuration, final long lastEnqueueTime, final int periodCount, final int generation, final long nextScheduleTimeOverride, final int stopReason, final List tags, final List progress) {
        k_2.e("id", id);
        k_2.e("output", output);
        this.id = id;
        this.state = state;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.stopReason = stopReason;
        this.tags = tags;
        this.progress = progress;
    }

    /**
     * Checks the fields in constructor order and returns false at the first mismatch.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkInfoPojo)) {
            return false;
        }
        final WorkInfoPojo workInfoPojo = (WorkInfoPojo)o;
        if (!k_2.a(id, workInfoPojo.id)) {
            return false;
        }
        // state and backoffPolicy are compared by reference with !=, and the other fields through
        // k_2.a or primitive comparison.
        if (state != workInfoPojo.state) {
            return false;
        }
        if (!k_2.a(output, workInfoPojo.output)) {
            return false;
        }
        if (initialDelay != workInfoPojo.initialDelay) {
            return false;
        }
        if (intervalDuration != workInfoPojo.intervalDuration) {
            return false;
        }
        if (flexDuration != workInfoPojo.flexDuration) {
            return false;
        }
        if (!k_2.a(constraints, workInfoPojo.constraints)) {
            return false;
        }
        if (runAttemptCount != workInfoPojo.runAttemptCount) {
            return false;
        }
        if (backoffPolicy != workInfoPojo.backoffPolicy) {
            return false;
        }
        if (backoffDelayDuration != workInfoPojo.backoffDelayDuration) {
            return false;
        }
        if (lastEnqueueTime != workInfoPojo.lastEnqueueTime) {
            return false;
        }
        if (periodCount != workInfoPojo.periodCount) {
            return false;
        }
        if (generation != workInfoPojo.generation) {
            return false;
        }
        if (nextScheduleTimeOverride != workInfoPojo.nextScheduleTimeOverride) {
            return false;
        }
        if (stopReason != workInfoPojo.stopReason) {
            return false;
        }
        if (!k_2.a(tags, workInfoPojo.tags)) {
            return false;
        }
        if (!k_2.a(progress, workInfoPojo.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and folds in the next field: id hash 1
        // gives 31, then state hash 2 gives (2 + 31) * 31 = 1023.
        int idHash = id.hashCode() * 31;
        int stateHash = (state.hashCode() + idHash) * 31;
        // Long fields go through i0_2.a(running, field, 31), while int fields go through
        // f0_2.b(field, running, 31). The argument order differs between the two helpers.
        int durationsHash = i0_2.a(i0_2.a(i0_2.a((output.hashCode() + stateHash) * 31, initialDelay, 31), intervalDuration, 31), flexDuration, 31);
        int constraintsHash = (constraints.hashCode() + durationsHash) * 31;
        int attemptsHash = f0_2.b(runAttemptCount, constraintsHash, 31);
        int backoffHash = i0_2.a(i0_2.a((backoffPolicy.hashCode() + attemptsHash) * 31, backoffDelayDuration, 31), lastEnqueueTime, 31);
        int periodHash = f0_2.b(periodCount, backoffHash, 31);
        // generation's f0_2.b result feeds straight into i0_2.a for nextScheduleTimeOverride, so
        // both fields are folded in this one line.
        int scheduleHash = i0_2.a(f0_2.b(generation, periodHash, 31), nextScheduleTimeOverride, 31);
        int stopHash = f0_2.b(stopReason, scheduleHash, 31);
        int tagsHash = (tags.hashCode() + stopHash) * 31;
        // progress is added last without a multiply, which ends the chain.
        return progress.hashCode() + tagsHash;
    }

    @Override
    public final String toString() {
        return "WorkInfoPojo(id=" + id + ", state=" + state + ", output=" + output + ", initialDelay=" + initialDelay + ", intervalDuration=" + intervalDuration + ", flexDuration=" + flexDuration + ", constraints=" + constraints + ", runAttemptCount=" + runAttemptCount + ", backoffPolicy=" + backoffPolicy + ", backoffDelayDuration=" + backoffDelayDuration + ", lastEnqueueTime=" + lastEnqueueTime + ", periodCount=" + periodCount + ", generation=" + generation + ", nextScheduleTimeOverride=" + nextScheduleTimeOverride + ", stopReason=" + stopReason + ", tags=" + tags + ", progress=" + progress + ")";
    }
}
