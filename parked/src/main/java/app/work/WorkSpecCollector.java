/*
 * Reads, for one work id, the rows the tag store query returns and the stored WorkSpec;
 * DispatchTask runs it inside a database transaction.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.work.store.WorkSpecEntry;
import app.work.store.WorkTagStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import precondition.ParamChecks;

import query.StringCursorReader;

public final class WorkSpecCollector implements Callable {

    public WorkSpecCollector(ParcelableSnapshot scheduler, ArrayList results, String id) {
        this.scheduler = scheduler;
        this.results = results;
        this.id = id;
    }

    public final ParcelableSnapshot scheduler;
    public final ArrayList results;
    public final String id;

    @Override
    public final Object call() {
        WorkDatabase database = this.scheduler.database;
        WorkTagStore dependencyDao = database.h();
        dependencyDao.getClass();
        String workSpecId = this.id;
        ParamChecks.checkNotNull("id", workSpecId);
        List list = (List) QueryRunner.perform(dependencyDao.database, true, false, new StringCursorReader(workSpecId, 20));
        // The rows go into the caller's list, which the caller keeps after the call; the caller
        // also checks the returned WorkSpec for null.
        this.results.addAll(list);
        WorkSpecEntry workSpec = database.g().getWorkSpec(workSpecId);
        return workSpec;
    }
}
