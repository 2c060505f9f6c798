/*
 * Hands built logs and setting maps to the shared Tracker by queuing a TrackerTask on the
 * TaskExecutor, with type 1 for setting preferences and type 0 for logs. Each enqueue is marked as
 * an async trace section. setConfiguration creates the instance that Tracker.instance holds; it
 * can also drop an instance that is disabled and unconfigured. A NullPointerException while
 * queuing is logged for settings, and for logs it becomes the return code -100.
 */
package com.samsung.knox.securefolder.common.wrapper

import com.samsung.context.sdk.samsunganalytics.Configuration
import analytics.Tracker
import analytics.core.TrackerCore
import analytics.core.TrackerTask
import analytics.executor.TaskExecutor
import analytics.log.Logger
import analytics.sender.SenderCache
import analytics.sender.SenderState
import analytics.util.AnalyticsUtils
import android.app.Application
import android.content.Context
import android.os.Trace

class SamsungAnalyticsWrapperImpl: SamsungAnalyticsWrapper {

    override fun registerSettingPref(settingPref: Map<String, Set<String>>) {
        val tracker: Tracker = Tracker.get()
        try {
            val core: TrackerCore = tracker.core
            // The same section name and id must be passed to the end call below, or the trace
            // section is left open.
            Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
            // makes sure the shared executor exists before the task is queued
            TaskExecutor.getInstance()
            TaskExecutor.execute(TrackerTask(core, settingPref, 1))
            Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
        } catch (e: NullPointerException) {
            Logger.error(Tracker::class.java, e)
        }
    }

    override fun sendLog(log: Map<String, String>): Int {
        val tracker: Tracker = Tracker.get()
        Logger.trace("sendLog")
        try {
            val core: TrackerCore = tracker.core
            Trace.beginAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569)
            // makes sure the shared executor exists before the task is queued
            TaskExecutor.getInstance()
            TaskExecutor.execute(TrackerTask(core, log, 0))
            Trace.endAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569)
            // 0 means the task was queued, not that the log was delivered.
            return 0 //No exception
        } catch (e: NullPointerException) {
            return -100 //Exception
        }
    }

    override fun setConfiguration(application: Application, configuration: Configuration) {
        Trace.beginSection("SamsungAnalytics setConfiguration")
        // Holding the Tracker class lock keeps concurrent calls from each creating their own
        // tracker.
        synchronized(Tracker::class.java) {
            val tracker: Tracker? = Tracker.instance
            if (tracker != null && tracker.core != null) {
                val context: Context = application.getApplicationContext()
                val config = Tracker.instance.core.configuration as Configuration?
                if (!AnalyticsUtils.isEnabled(context) && config == null) {
                    val deviceInfo = Tracker.instance.core.deviceInfo
                    SenderState.current = -1
                    SenderCache.instance = null
                    Tracker.instance = null
                }
            }
            val current: Tracker? = Tracker.instance
            // A tracker that already has a core is kept, and the configuration passed in is then
            // not applied.
            if (current == null || current.core == null) {
                Tracker.instance = Tracker(application, configuration)
            }
        }
        Trace.endSection()
    }
}
