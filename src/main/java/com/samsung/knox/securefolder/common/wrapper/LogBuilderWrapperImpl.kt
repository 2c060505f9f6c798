/*
 * Builds the flat string maps that the analytics tracker sends. A screen view carries "pn" with
 * type "pv", and an event carries "en" with type "ev". A setting-preference map goes from one
 * preference name to a set of entry strings. Each builder reports empty required input through
 * AnalyticsUtils.reportError. Screen and event logs get a millisecond timestamp under "ts", and
 * every builder returns a new HashMap copy. Details are encoded into "cd" by DimensionUtils and
 * AnalyticsUtils with a depth argument of 2. Koin lookups resolve against the global context.
 */
package com.samsung.knox.securefolder.common.wrapper

import analytics.log.Logger
import analytics.util.AnalyticsUtils
import analytics.util.DimensionUtils
import android.text.TextUtils
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class LogBuilderWrapperImpl: LogBuilderWrapper, KoinComponent {

    override fun createScreenViewBuilder(screenId: String): Map<String, String> {
        val screenView: MutableMap<String, String> =
            HashMap()

        if (TextUtils.isEmpty(screenId)) {
            AnalyticsUtils.reportError("Failure to set Screen View : Screen name cannot be null.")
        } else {
            screenView["pn"] = screenId
        }

        // The else branch only stores a non-empty id, so this throws exactly when screenId is
        // empty, after both errors have been reported.
        if (TextUtils.isEmpty(screenView["pn"])) {
            AnalyticsUtils.reportError("Failure to build Log : Screen name cannot be null")
            // the log cannot be built without a screen name
            throw NullPointerException("build(...) must not be null")
        }
        screenView["t"] = "pv"
        screenView["ts"] = System.currentTimeMillis().toString()

        // Returns a copy, so the caller gets its own map.
        return HashMap(screenView)
    }

    /**
     * Wraps a single detail under the dimension name "det" before encoding it into "cd".
     */
    private fun MutableMap<String, String>.setDimension(detail: String) {
        this["cd"] = AnalyticsUtils.toDelimitedString(DimensionUtils.toDimensionMap(mapOf("det" to detail)), 2)
    }

    override fun createEventBuilder(
        screenId: String,
        eventId: String,
        detail: String,
        value: Int,
    ): Map<String, String> {
        val eventLog: MutableMap<String, String> =
            HashMap()

        // An empty event id is reported but not rejected, and it is still stored under "en".
        if (TextUtils.isEmpty(eventId)) {
            AnalyticsUtils.reportError("Failure to build Log : Event id cannot be null")
        }
        eventLog["en"] = eventId
        // Only a non-empty screen id is added; otherwise the event has no "pn" key.
        if (screenId != "" && !TextUtils.isEmpty(screenId)) {
            eventLog["pn"] = screenId
        }
        // An empty detail leaves the "cd" key out.
        if (detail != "") {
            eventLog.setDimension(detail)
        }
        // -1 marks "no value": 3 gives "ev"="3" and 0 still gives "ev"="0", but -1 adds nothing.
        if (value != -1) {
            eventLog["ev"] = value.toString()
        }

        if (!eventLog.containsKey("en")) {
            AnalyticsUtils.reportError("Failure to build Log : Event name cannot be null")
            // the log cannot be built without an event name
            throw NullPointerException("build(...) must not be null")
        }
        eventLog["t"] = "ev"
        eventLog["ts"] = System.currentTimeMillis().toString()

        return HashMap(eventLog)
    }

    override fun createEventBuilder(
        screenId: String,
        eventId: String,
        details: Map<String, String>,
        value: Int
    ): Map<String, String> {
        val eventLog: MutableMap<String, String> =
            HashMap()

        if (TextUtils.isEmpty(eventId)) {
            AnalyticsUtils.reportError("Failure to build Log : Event id cannot be null")
        }
        eventLog["en"] = eventId
        if (screenId != "" && !TextUtils.isEmpty(screenId)) {
            eventLog["pn"] = screenId
        }
        // An empty details map leaves the "cd" key out.
        if (details.isNotEmpty()) {
            eventLog["cd"] = AnalyticsUtils.toDelimitedString(DimensionUtils.toDimensionMap(details), 2)
        }
        if (value != -1) {
            eventLog["ev"] = value.toString()
        }

        if (!eventLog.containsKey("en")) {
            AnalyticsUtils.reportError("Failure to build Log : Event name cannot be null")
            // the log cannot be built without an event name
            throw NullPointerException("build(...) must not be null")
        }
        eventLog["t"] = "ev"
        eventLog["ts"] = System.currentTimeMillis().toString()

        return HashMap(eventLog)
    }

    override fun createSettingPrefBuilder(
        prefName: String,
        keyMap: Map<String, String?>,
    ): Map<String, Set<String>> {
        // Starts empty, so the preference name given is the only key it can ever hold.
        val option =
            HashMap<String, MutableSet<String>>()

        if (keyMap.isEmpty()) {
            AnalyticsUtils.reportError("Failure to build logs [setting preference] : Setting keyVals cannot be null.")
        }
        // The map is fresh, so the containsKey test is always false; a non-empty prefName gets a
        // new set and an empty one gets only an error report.
        if (!option.containsKey(prefName) && !TextUtils.isEmpty(prefName)) {
            option[prefName] = HashSet()
        } else if (TextUtils.isEmpty(prefName)) {
            AnalyticsUtils.reportError("Failure to build logs [setting preference] : Preference name cannot be null.")
        }
        // Null when prefName is empty, so any entry with a non-empty key then throws
        // NullPointerException at the !! below.
        val currentVals: MutableSet<String>? = option[prefName]
        for ((key, value) in keyMap) {
            if (!TextUtils.isEmpty(key) && value != null) {
                currentVals!!.add(key + "\u0006" + value)
            } else if (!TextUtils.isEmpty(key)) {
                currentVals!!.add(key)
            }
        }
        // Logs the whole preference map at debug level.
        Logger.debug(option.toString())

        return HashMap(option)
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
