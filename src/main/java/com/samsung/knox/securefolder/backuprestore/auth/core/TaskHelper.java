/*
 * Runs ITaskHandler jobs on new threads with an optional prepare step, a delayed timeout and
 * bounded retries, and reports a TaskResult to a listener. doTask stores each task in a static map
 * under a random UUID. Every outcome path (job result, failed prepare retries, timeout) must
 * remove that key before calling the listener, so the first path to remove it wins and the
 * listener fires at most once. Timeouts arrive as messages on a main-looper Handler, which hands
 * the work to a new thread. With a prepare step, the handler calls the shared trigger when ready,
 * the trigger runs doJob, and a failed job is retried by preparing again.
 */
package com.samsung.knox.securefolder.backuprestore.auth.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Default Timeout Task Helper for ITaskHandler
 */
public class TaskHelper {
    private static final String TAG = "TaskHelper";

    /**
     * Tasks that have not yet delivered an outcome. Removing an entry claims the right to call its
     * listener, and the retry loops check containsKey so they stop once a timeout has claimed the
     * task.
     */
    private static ConcurrentMap<String, TaskObject> TASK_MAP = new ConcurrentHashMap<>();

    /**
     * Shared results handed to listeners and configured below: rcode 1 marks a timeout, and rcode
     * 2 marks a prepare that never succeeded.
     */
    private static TaskResult COMMON_TIMEOUT_FAILED_RESULT = new TaskResult();
    private static TaskResult COMMON_PREPARE_FAILED_RESULT = new TaskResult();
    /**
     * Bound to the main looper, this handler only receives the delayed message; onTimeout and the
     * listener run on a new thread instead.
     */
    private static Handler DEFAULT_TIMEOUT_HANDLER;
    private static ITaskTrigger DEFAULT_TASK_TRIGGER;

    static {
        // default task timeout failed result
        COMMON_TIMEOUT_FAILED_RESULT.setSucceeded(false);
        COMMON_TIMEOUT_FAILED_RESULT.setRcode(1);

        // default task prepare failed result
        COMMON_PREPARE_FAILED_RESULT.setSucceeded(false);
        COMMON_PREPARE_FAILED_RESULT.setRcode(2);

        // default timeout handler
        DEFAULT_TIMEOUT_HANDLER = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                final String what = (String) msg.obj;

                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        // remove rather than get, so a job that finishes later finds no entry and
                        // its result is dropped. Null means another path already removed the task.
                        TaskObject task = TASK_MAP.remove(what);

                        if (task == null || task.handler == null) {
                            KnoxLog.i(TAG, "Already removed from TaskMap : " + what);

                            return;
                        }

                        KnoxLog.i(TAG, "doTask-timeout - " + task.handler.getTag() + " : " + task.uuid() + ", retryCnt : " + task.retryCnt);
                        KnoxLog.f(TAG, "DO TASK - TIMEOUT : " + task.handler.getTag() + ", CTID: " + task.intent.getStringExtra("ctid"));

                        // onTimeout runs before the failure result is delivered; a job thread that
                        // is still running is not stopped here.
                        task.handler.onTimeout(task.intent);
                        task.listener.onCompleted(COMMON_TIMEOUT_FAILED_RESULT);
                    }

                };

                Thread childThread = new Thread(run, "TIMEOUT_THREAD");
                childThread.start();
            }

        };

        // default trigger
        DEFAULT_TASK_TRIGGER = new ITaskTrigger() {

            @Override
            public void prepared(String taskUuid, final Context context, final Intent intent) {
                // get rather than remove: the entry must stay so the timeout can still claim the
                // task while doJob runs. Null means the task already ended.
                final TaskObject task = TASK_MAP.get(taskUuid);

                if (task == null) {
                    return;
                }

                // doJob and any retried prepare then use the context and intent handed to
                // prepared, in place of the ones given to doTask.
                task.context = context;
                task.intent = intent;

                KnoxLog.i(TAG, "doTask-after prepare - " + task.handler.getTag() + " : " + task.uuid());

                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        KnoxLog.i(TAG, "doTask-excute doJob - " + task.handler.getTag() + " : " + task.uuid());

                        TaskResult result = task.handler.doJob(task.context, task.intent);

                        // Finishes on success or once retryCnt has reached the maximum. If the
                        // timeout already claimed the task, the remove gate drops the result, and
                        // the else branch is skipped as well because containsKey is false. With a
                        // maximum of 0, the first result is delivered whether it succeeded or not.
                        if ((result.isSucceeded() || task.retryCnt >= task.taskOption.getMaxRetryCount())
                                && TASK_MAP.remove(task.uuid()) != null) {
                            KnoxLog.i(TAG, "Remove from TaskMap - " + task.handler.getTag() + " : " + task.uuid() + ", retryCnt : " + task.retryCnt);
                            task.listener.onCompleted(result);
                        } else if (TASK_MAP.containsKey(task.uuid()) && result.isSucceeded() == false
                                && task.taskOption.getMaxRetryCount() > 0) {
                            boolean prepared = false;

                            // A failed job is retried by preparing again, not by calling doJob
                            // directly. A successful prepare ends this thread, and the next doJob
                            // comes through another prepared call. retryCnt counts across these
                            // rounds: with a maximum of 2 and every prepare succeeding, doJob runs
                            // three times and the third failure is delivered.
                            while (task.retryCnt < task.taskOption.getMaxRetryCount()) {
                                task.retryCnt++;
                                KnoxLog.i(TAG, "doTask-retry prepare - " + task.handler.getTag() + " : " + task.uuid() + " : " + task.retryCnt);

                                prepared = task.handler.prepare(task.uuid(), DEFAULT_TASK_TRIGGER, context, intent);

                                if (prepared) {
                                    break;
                                }

                                // Stops once the timeout has removed the task.
                                if (!TASK_MAP.containsKey(task.uuid())) {
                                    break;
                                }
                            }

                            // Every retried prepare failed, so the listener gets the
                            // prepare-failed result (rcode 2) rather than the job's own result.
                            if (prepared == false && TASK_MAP.remove(task.uuid()) != null) {
                                KnoxLog.i(TAG, "Remove from TaskMap - " + task.handler.getTag() + " : " + task.uuid() + ", retryCnt : " + task.retryCnt);
                                task.listener.onCompleted(COMMON_PREPARE_FAILED_RESULT);
                            }
                        }
                    }

                };

                // Each prepared call starts its own thread, so the trigger returns without waiting
                // for doJob.
                Thread childThread = new Thread(run, "TRIGGER_THREAD");
                childThread.start();
            }

        };
    }

    /**
     * Registers the task, schedules its timeout and runs prepare or doJob on a worker thread.
     */
    public static void doTask(final Context context, final Intent intent, final ITaskHandler handler, final ITaskOption taskOption,
            final TaskResultListener listener) {
        // hasPrepare decides whether the worker starts with prepare and leaves doJob to the
        // trigger, or runs doJob directly with its own retries.
        final TaskObject task = new TaskObject(context, intent, handler, taskOption, listener);

        if (handler.hasPrepare()) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    KnoxLog.i(TAG, "doTask-excute prepare - " + task.handler.getTag() + " : " + task.uuid());

                    // true leaves the task in the map for the trigger to run doJob; false starts
                    // the retry loop below.
                    boolean prepared = handler.prepare(task.uuid(), DEFAULT_TASK_TRIGGER, context, intent);

                    // Skipped when the timeout has already removed the task or retries are
                    // disabled. With a maximum of 3, prepare runs at most 4 times here.
                    if (prepared == false && TASK_MAP.containsKey(task.uuid()) && taskOption.getMaxRetryCount() > 0) {
                        while (task.retryCnt < taskOption.getMaxRetryCount()) {
                            task.retryCnt++;
                            KnoxLog.i(TAG, "doTask-retry prepare - " + task.handler.getTag() + " : " + task.uuid() + " : " + task.retryCnt);

                            prepared = handler.prepare(task.uuid(), DEFAULT_TASK_TRIGGER, context, intent);

                            if (prepared) {
                                break;
                            }

                            if (!TASK_MAP.containsKey(task.uuid())) {
                                break;
                            }
                        }
                    }

                    // Only prepare failure is reported here; after a successful prepare, the
                    // trigger path owns completion.
                    if (prepared == false && TASK_MAP.remove(task.uuid()) != null) {
                        KnoxLog.i(TAG, "Remove from TaskMap - " + task.handler.getTag() + " : " + task.uuid() + ", retryCnt : " + task.retryCnt);
                        listener.onCompleted(COMMON_PREPARE_FAILED_RESULT);
                    }
                }

            };

            Thread childThread = new Thread(run, "PREPARED_THREAD");

            // task put
            TASK_MAP.put(task.uuid(), task);

            // set default timeout handler
            if (taskOption.getTimeout() > 0) {
                KnoxLog.i(TAG, "doTask-setTimeout - " + task.handler.getTag() + " : " + task.uuid() + ", after " + taskOption.getTimeout());

                Message msg = Message.obtain();
                msg.obj = task.uuid();
                DEFAULT_TIMEOUT_HANDLER.sendMessageDelayed(msg, taskOption.getTimeout());
            }

            // do prepared
            childThread.start();
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    KnoxLog.i(TAG, "doTask-excute doJob - " + task.handler.getTag() + " : " + task.uuid());

                    // Without prepare, doJob itself is retried on this thread while it fails and
                    // the task is still mapped. For example, a maximum of 2 gives calls at
                    // retryCnt 0, 1 and 2.
                    TaskResult result = handler.doJob(context, intent);

                    if (result.isSucceeded() == false && TASK_MAP.containsKey(task.uuid()) && taskOption.getMaxRetryCount() > 0) {
                        while (task.retryCnt < taskOption.getMaxRetryCount()) {
                            task.retryCnt++;
                            KnoxLog.i(TAG, "doTask-retry doJob - " + task.handler.getTag() + " : " + task.uuid() + " : " + task.retryCnt);

                            result = handler.doJob(context, intent);

                            if (result.isSucceeded()) {
                                break;
                            }

                            if (!TASK_MAP.containsKey(task.uuid())) {
                                break;
                            }
                        }
                    }

                    // Delivers the last result, success or failure, unless the timeout already
                    // claimed the task.
                    if (TASK_MAP.remove(task.uuid()) != null) {
                        KnoxLog.i(TAG, "Remove from TaskMap - " + task.handler.getTag() + " : " + task.uuid() + ", retryCnt : " + task.retryCnt);
                        listener.onCompleted(result);
                    }
                }

            };

            Thread childThread = new Thread(run, "EXCUTE_THREAD");

            // task put
            TASK_MAP.put(task.uuid(), task);

            // set default timeout handler
            if (taskOption.getTimeout() > 0) {
                KnoxLog.i(TAG, "doTask-setTimeout - " + task.handler.getTag() + " : " + task.uuid() + ", after " + taskOption.getTimeout());

                Message msg = Message.obtain();
                msg.obj = task.uuid();
                DEFAULT_TIMEOUT_HANDLER.sendMessageDelayed(msg, taskOption.getTimeout());
            }

            // do doJob
            childThread.start();
        }
    }

    /**
     * Receives at most one result per doTask call, always on a newly started thread rather than
     * the caller's.
     */
    public interface TaskResultListener {

        public void onCompleted(TaskResult result);

    }

}
