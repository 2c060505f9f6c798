/*
 * Runs one of several deferred actions chosen by kind, casting its three stored objects to the
 * types that branch needs. Kinds 0 and 1 form the work path: kind 1 starts work for a request and
 * registers a kind 0 task as its future's listener, and kind 0 then clears the runner and notifies
 * listeners. Both share the scheduler's lock, runner map and token map. Kind 2 starts an emoji
 * font metadata load, kinds 3 to 7 make small view updates, and kinds 8 and up deliver an HTTP
 * result to a callback.
 */
package app.work;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.picker.widget.SeslAppPickerSelectLayout;
import androidx.picker.widget.SeslSelectLayoutSelectedListView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.WorkFutures;
import app.core.ServiceHolder;
import app.picker2.SelectLayoutTransitionListener;
import app.renderer.RendererHolder;
import app.work.store.GenerationalId;
import app.work.store.WorkSpecEntry;

import com.samsung.knox.securefolder.settings.view.widget.HighlightGroupAdapter;

import coroutines.JobFactory;
import coroutines.WorkDispatcher;

import emoji.MetadataLoaderCallback;

import emojifont.FontConfig;
import emojifont.FontMetadataLoader;
import emojifont.LoaderCallbackAdapter;

import fonts.FontConfigs;

import future.ListenableResult;

import helper.PackageManagerHelper;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;
import http.MainThreadExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import pickerlog.PickerLogger;

import precondition.ParamChecks;

import runtime.WorkLogger;

import transition.TransitionHelper;
import transition.TransitionSupport;

public final class DispatchTask implements Runnable {

    /**
     * The arguments are stored untyped; the kind decides how each is cast in run, so a wrong
     * combination fails only there, with a ClassCastException.
     */
    public DispatchTask(Object values, Object input, Object operand, int kind) {
        this.kind = kind;
        this.target = values;
        this.callback = input;
        this.payload = operand;
    }

    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ParcelableSnapshot scheduler = (ParcelableSnapshot) this.target;
                ListenableResult future = (ListenableResult) this.callback;
                WorkRunner worker = (WorkRunner) this.payload;
                scheduler.getClass();
                boolean needsReschedule = true;
                try {
                    // Reads the work's result from the runner's future; the Boolean says whether
                    // the work needs rescheduling.
                    needsReschedule = ((Boolean) future.delegate.get()).booleanValue();
                } catch (InterruptedException | ExecutionException exception) {
                    // a failed or interrupted wait keeps the default of rescheduling
                }
                synchronized (scheduler.lock) {
                    GenerationalId workGenerationalId = WorkFutures.generationalIdOf(worker.workSpec);
                    String workSpecId = workGenerationalId.workSpecId;
                    WorkRunner currentWorker = scheduler.getWorkRunner(workSpecId);
                    // This is an identity check: the runner is removed only if the map still holds
                    // this exact runner, so a newer runner for the same id is left in place.
                    if (currentWorker == worker) {
                        scheduler.removeWorkRunner(workSpecId);
                    }
                    WorkLogger.get().debug(ParcelableSnapshot.TAG, "" + ParcelableSnapshot.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);
                    // Listeners are called while the lock is held, each with the generational id
                    // and the reschedule flag.
                    for (WorkExecutionListener listener : (ArrayList<WorkExecutionListener>) scheduler.listeners) {
                        listener.onExecuted(workGenerationalId, needsReschedule);
                    }
                }
                break;
            }
            case 1: {
                PackageManagerHelper holder = (PackageManagerHelper) this.target;
                WorkToken request = (WorkToken) this.callback;
                ParcelableSnapshot scheduler = (ParcelableSnapshot) holder.target;
                scheduler.getClass();
                GenerationalId id = request.id;
                String workSpecId = id.workSpecId;
                boolean isCurrentIteration;
                ArrayList list = new ArrayList();
                // The tag rows and the WorkSpec are read in one transaction; the collector fills
                // list, which is later handed to the runner config.
                WorkSpecEntry workSpec = (WorkSpecEntry) scheduler.database.runInTransaction(new WorkSpecCollector(scheduler, list, workSpecId));
                // A missing WorkSpec ends the request: a kind 0 processor runnable for the id is
                // posted to the main executor instead of starting work.
                if (workSpec == null) {
                    WorkLogger.get().warning(ParcelableSnapshot.TAG, "Didn't find WorkSpec for id " + id);
                    ((MainThreadExecutor) scheduler.taskExecutor.mainExecutor).execute(new ProcessorRunnable(0, scheduler, id));
                    break;
                }
                synchronized (scheduler.lock) {
                    synchronized (scheduler.lock) {
                        isCurrentIteration = scheduler.getWorkRunner(workSpecId) != null;
                    }
                    if (!isCurrentIteration) {
                        // A request whose generation differs from the stored WorkSpec, for example
                        // generation 2 against a stored 3, is not started and gets the same
                        // processor runnable.
                        if (workSpec.generation != id.generation) {
                            ((MainThreadExecutor) scheduler.taskExecutor.mainExecutor).execute(new ProcessorRunnable(0, scheduler, id));
                            return;
                        }
                        WorkRunnerConfig launcher = new WorkRunnerConfig(scheduler.context, scheduler.configuration, scheduler.taskExecutor, scheduler, scheduler.database, workSpec, list);
                        WorkRunner runner = new WorkRunner(launcher);
                        // Launches the runner's work on its dispatcher with a new job, then adds a
                        // kind 0 DispatchTask as the future's listener on the main executor, so
                        // completion clears this runner.
                        ListenableResult deferred = WorkFutures.launchFuture(((WorkDispatcher) runner.taskExecutor.dispatcher).plus(JobFactory.newJob()), new RunWorkBlock(runner, null, 1));
                        DispatchTask dispatchTask = new DispatchTask(scheduler, deferred, runner, 0);
                        MainThreadExecutor executor = (MainThreadExecutor) scheduler.taskExecutor.mainExecutor;
                        deferred.delegate.addListener(dispatchTask, executor);
                        // The runner and a new token set holding this request are stored in the
                        // same locked step, so a later request that finds the runner also finds a
                        // non-empty token set.
                        scheduler.runningWork.put(workSpecId, runner);
                        HashSet set = new HashSet();
                        set.add(request);
                        scheduler.workTokens.put(workSpecId, set);
                    } else {
                        Set set = (Set) scheduler.workTokens.get(workSpecId);
                        // Any token in the set works for the generation check, because only
                        // requests of the same generation are ever added to it.
                        WorkToken firstRequest = (WorkToken) set.iterator().next();
                        // With the same generation, the request joins the running work and nothing
                        // new starts; a different generation is turned away with the processor
                        // runnable.
                        if (firstRequest.id.generation == id.generation) {
                            set.add(request);
                            WorkLogger.get().debug(ParcelableSnapshot.TAG, "Work " + id + " is already enqueued for processing");
                        } else {
                            ((MainThreadExecutor) scheduler.taskExecutor.mainExecutor).execute(new ProcessorRunnable(0, scheduler, id));
                        }
                        return;
                    }
                }
                // Reached only when a new runner was started; the other paths return or break
                // before this point.
                WorkLogger.get().debug(ParcelableSnapshot.TAG, ParcelableSnapshot.class.getSimpleName() + ": processing " + id);
                break;
            }
            case 2: {
                RendererHolder holder = (RendererHolder) this.target;
                MetadataLoaderCallback callback = (MetadataLoaderCallback) this.callback;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.payload;
                try {
                    // A null config is thrown as a RuntimeException, so it takes the same failure
                    // path as any other error.
                    FontConfig fontProvider = FontConfigs.create((Context) holder.target);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader font = (FontMetadataLoader) fontProvider.loader;
                    synchronized (font.lock) {
                        // The loader's executor is set under the loader's lock before load is
                        // called, so the load uses the executor this task was given.
                        font.executor = executor;
                    }
                    LoaderCallbackAdapter listener = new LoaderCallbackAdapter(callback, executor);
                    fontProvider.loader.load(listener);
                } catch (Throwable t) {
                    // On any failure, including one thrown by load, the callback gets the error
                    // and the passed executor is shut down.
                    callback.onFailed(t);
                    executor.shutdown();
                }
                break;
            }
            case 3: {
                HighlightGroupAdapter.forwardRequestHighlight((HighlightGroupAdapter) this.target, (RecyclerView) this.callback, (String) this.payload);
                break;
            }
            case 4: {
                ViewGroup container = (ViewGroup) this.target;
                View view = (View) this.callback;
                androidx.fragment.app.c_2 finalOperation = (androidx.fragment.app.c_2) this.payload;
                container.endViewTransition(view);
                finalOperation.c.a.c(finalOperation);
                break;
            }
            case 5: {
                androidx.fragment.app.g0_2 inHolder = (androidx.fragment.app.g0_2) this.target;
                androidx.fragment.app.g0_2 outHolder = (androidx.fragment.app.g0_2) this.callback;
                androidx.fragment.app.g_2 transition = (androidx.fragment.app.g_2) this.payload;
                Fragment inFragment = inHolder.c;
                Fragment outFragment = outHolder.c;
                boolean isPop = transition.o;
                TransitionHelper transitionImpl = TransitionSupport.platformHelper;

                ParamChecks.checkNotNull("inFragment", inFragment);
                ParamChecks.checkNotNull("outFragment", outFragment);
                if (isPop) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                break;
            }
            case 6: {
                SeslAppPickerSelectLayout layout = (SeslAppPickerSelectLayout) this.target;
                TextView textView = (TextView) this.callback;
                String text = (String) this.payload;
                // 8 is View.GONE and 0 is View.VISIBLE: the text view is hidden only when the
                // layout's flag is set and the text is null or empty.
                textView.setVisibility(layout.x && TextUtils.isEmpty(text) ? 8 : 0);
                break;
            }
            case 7: {
                androidx.recyclerview.widget.l_2 animator = (androidx.recyclerview.widget.l_2) this.callback;
                RecyclerView listView = (SeslSelectLayoutSelectedListView) this.payload;
                PickerLogger.debug(((SelectLayoutTransitionListener) this.target).layout, "setItemAnimator =" + animator);
                listView.setItemAnimator(animator);
                break;
            }
            case 8: {
                ServiceHolder holder = (ServiceHolder) this.target;
                HttpCallback callback = (HttpCallback) this.callback;
                HttpResponse response = (HttpResponse) this.payload;
                HttpCall call = (HttpCall) holder.secondary;
                // A canceled call turns the response into onFailure with an IOException reading
                // Canceled; onResponse runs only for calls that are not canceled.
                if (call.state.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                    break;
                }
                callback.onResponse(call, response);
                break;
            }
            default: {
                ServiceHolder holder = (ServiceHolder) this.target;
                HttpCallback callback = (HttpCallback) this.callback;
                Throwable throwable = (Throwable) this.payload;
                // Kind 9, or any other kind not matched above, reports the payload throwable as a
                // failure of the holder's call.
                callback.onFailure((HttpCall) holder.secondary, throwable);
                break;
            }
        }
    }
}
