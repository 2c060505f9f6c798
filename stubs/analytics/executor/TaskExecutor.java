// Stand-in for the vendor analytics SDK: the task executor. Called members only.
package analytics.executor;

/** Runs each task at once on the caller's thread. */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public static void execute(Runnable task) {
        task.run();
    }
}
