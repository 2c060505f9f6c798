/*
 * Replaces a stored WorkSpec with a new one while carrying run state over from the old one. The
 * new spec is copied with the old spec's state, counters and enqueue time and a generation one
 * higher, adjusted against the tags, and written back. Then the tag store runs an id statement and
 * inserts the given name set.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.work.store.WorkSpecEntry;

import app.work.store.WorkSpecWrite;

import app.work.store.WorkSpecStore;

import app.work.store.WorkTagStore;

import app.work.store.WorkDatabaseHolder;

import java.util.List;
import java.util.Set;

import precondition.ParamChecks;

import query.StringCursorReader;

import runtime.WorkState;

import workutil.WorkSpecAdjuster;

public final class WorkSpecUpdater implements Runnable {

    public WorkSpecUpdater(WorkDatabase database, WorkSpecEntry oldWorkSpec, WorkSpecEntry newWorkSpec, List tags, String workSpecId, Set schedulerNames, boolean needsReset) {
        this.database = database;
        this.oldWorkSpec = oldWorkSpec;
        this.newWorkSpec = newWorkSpec;
        this.tags = tags;
        this.workSpecId = workSpecId;
        this.schedulerNames = schedulerNames;
        this.needsReset = needsReset;
    }

    public final WorkDatabase database;
    public final WorkSpecEntry oldWorkSpec;
    public final WorkSpecEntry newWorkSpec;
    public final List tags;
    public final String workSpecId;
    public final Set schedulerNames;
    public final boolean needsReset;

    @Override
    public final void run() {
        WorkDatabase database = this.database;
        WorkSpecStore workSpecDao = database.g();
        WorkTagStore dependencyDao = database.h();
        WorkSpecEntry oldWorkSpec = this.oldWorkSpec;
        WorkState state = oldWorkSpec.state;
        int stateValue = oldWorkSpec.runAttemptCount;
        long longValue = oldWorkSpec.lastEnqueueTime;
        // The generation is raised by one, for example old 3 gives 4, so requests carrying the old
        // generation no longer match in the scheduler.
        int attemptCount = oldWorkSpec.generation + 1;
        int intValue = oldWorkSpec.periodCount;
        long longValue2 = oldWorkSpec.scheduleOverrideTime;
        int intValue2 = oldWorkSpec.scheduleOverrideGeneration;
        WorkSpecEntry newWorkSpec = this.newWorkSpec;

        WorkSpecEntry mergedWorkSpec = WorkSpecEntry.copy(
                newWorkSpec,
                null,
                state,
                null,
                null,
                stateValue,
                longValue,
                intValue,
                attemptCount,
                longValue2,
                intValue2,
                29613053
        );

        // If the new spec's override generation is 1, its override time is taken and the override
        // generation carried from the old spec goes up by one, for example 4 becomes 5.
        if (newWorkSpec.scheduleOverrideGeneration == 1) {
            mergedWorkSpec.scheduleOverrideTime = newWorkSpec.scheduleOverrideTime;
            mergedWorkSpec.scheduleOverrideGeneration++;
        }

        WorkSpecEntry updatedWorkSpec = WorkSpecAdjuster.adjust(tags, mergedWorkSpec);

        workSpecDao.getClass();
        // The adjusted spec is written through the WorkSpec store before the tag changes are made.
        QueryRunner.perform(workSpecDao.database, false, true, new WorkSpecWrite(workSpecDao, updatedWorkSpec, 1));

        dependencyDao.getClass();
        String id = this.workSpecId;
        ParamChecks.checkNotNull("id", id);
        QueryRunner.perform(dependencyDao.database, false, true, new StringCursorReader(id, 21));
        dependencyDao.insertTags(id, schedulerNames);

        // Without a reset, the id's schedule request time is set to -1 and a further id statement
        // runs on the holder's database.
        if (!needsReset) {
            workSpecDao.setScheduleRequestedAt(id, -1L);
            WorkDatabaseHolder workDatabaseHolder = database.f();
            workDatabaseHolder.getClass();
            QueryRunner.perform(workDatabaseHolder.database, false, true, new StringCursorReader(id, 8));
        }
    }
}
