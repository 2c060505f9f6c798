package app.work;

import app.work.store.GenerationalId;

/**
 * DispatchTask calls this while it holds the scheduler's lock.
 */
public interface WorkExecutionListener
{
    /**
     * Notifies of completed execution
     *
     * @param id on which execution had been completed
     * @param needsReschedule job needs to be rescheduled
     */
    void onExecuted(GenerationalId id, boolean needsReschedule);
}
