/*
 * Runs work when the database opens, picked by which constructor was used: the clock form prunes
 * old work rows, and the other form passes the database to its stored container.
 */
package app.work;

import platform.DatabaseCallback;

import precondition.ParamChecks;

import runtime.WorkClock;

import sqlite.SqlDatabase;

public final class WorkDatabaseCallback extends DatabaseCallback {

    public WorkDatabaseCallback(WorkClock clock) {
        super();
        this.kind = 0;
        ParamChecks.checkNotNull("clock", clock);
        this.delegate = clock;
    }

    public WorkDatabaseCallback(androidx.picker.features.composable.title.b_2 container) {
        super();
        this.kind = 1;
        this.delegate = container;
    }

    public final int kind;
    public final Object delegate;

    @Override
    public final void onOpen(SqlDatabase db) {
        switch (kind) {
            case 0: {
                ParamChecks.checkNotNull("db", db);
                super.onOpen(db);
                db.beginTransaction();
                try {
                    WorkClock clock = (WorkClock) delegate;
                    clock.getClass();
                    long nowMs = System.currentTimeMillis();
                    // Deletes workspec rows in states 2, 3 or 5 whose enqueue time plus retention
                    // falls before now minus the threshold, and that no work outside those states
                    // names as a prerequisite. For example, now 1,000,000 and threshold 100,000
                    // give a cutoff of 900,000, so a row at 500,000 with retention 300,000 is
                    // deleted.
                    db.execSQL("DELETE FROM workspec WHERE state IN (2, 3, 5) AND (last_enqueue_time + minimum_retention_duration) < " + (nowMs - WorkPruning.thresholdMillis) + " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            }
            default: {
                ParamChecks.checkNotNull("db", db);
                ((androidx.picker.features.composable.title.b_2) delegate).invoke(db);
            }
        }
    }
}
