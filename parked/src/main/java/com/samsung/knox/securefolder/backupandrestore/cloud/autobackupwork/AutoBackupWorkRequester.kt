package com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork

import com.samsung.knox.securefolder.common.debug.dump.History
import app.work.store.p_2
import i4.g_2
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import xg.w_2
import z3.f_2
import z3.h0_2
import z3.x_2
import z3.y_2
import z3.z_2

/**
 * Builds the daily periodic request for AutoBackupWorker that AutoBackupWorkSchedulerImpl enqueues
 * under a unique name.
 */
class AutoBackupWorkRequester : KoinComponent {
    private val tag = "AutoBackupWorkRequester"

    private val history: History by inject(named("backupRestoreHistory"))

    private fun getConstraints(): f_2 {
        val contentUriTriggers = LinkedHashSet<Nothing>()
        return f_2(
            g_2(null),
            y_2.UNMETERED,
            true,
            true,
            true,
            false,
            -1L,
            -1L,
            contentUriTriggers.toSet()
        )
    }

    fun getRequest(): h0_2 {
        history.i(tag, "getRequest()")
        val repeatIntervalTimeUnit = TimeUnit.DAYS
        val builder: w_2 = z_2(1, AutoBackupWorker::class.java)
        val workSpec = builder.c as p_2
        // Daily period; interval and flex are clamped to the minimum values WorkManager allows
        var flexMillis = repeatIntervalTimeUnit.toMillis(1L)
        val logTag = p_2.z
        // One day is 86,400,000 ms, well above the 900,000 ms (15 min) floor, so none of these
        // warnings fire and no value is raised.
        if (flexMillis < 900000L) {
            x_2.d().g(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        val intervalMillis = if (flexMillis < 900000L) 900000L else flexMillis
        if (flexMillis < 900000L) {
            flexMillis = 900000L
        }
        if (intervalMillis < 900000L) {
            x_2.d().g(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        workSpec.h = if (intervalMillis >= 900000L) intervalMillis else 900000L
        if (flexMillis < 300000L) {
            x_2.d().g(logTag, "Flex duration lesser than minimum allowed value; Changed to 300000")
        }
        if (flexMillis > workSpec.h) {
            x_2.d().g(logTag, "Flex duration greater than interval duration; Changed to $intervalMillis")
        }
        // Example: flex 86,400,000 coerced into 300,000..86,400,000 stays 86,400,000, so flex
        // equals the whole interval.
        workSpec.i = flexMillis.coerceIn(300000L, workSpec.h)
        val constraints = getConstraints()
        (builder.c as p_2).j = constraints
        return builder.a() as h0_2
    }
}
