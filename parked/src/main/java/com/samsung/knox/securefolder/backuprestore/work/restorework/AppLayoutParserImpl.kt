/*
 * Turns a set of JSON strings, each describing one app layout entry, into a list of RestoreApp
 * objects. parseLayoutJSONs reads each entry's package name, shortcut name and list order and
 * passes them to makeDefaultRestoreApp, which also sets the label from appName. The finished list
 * is then logged to the injected history.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppLayoutParserImpl: KoinComponent, AppLayoutParser {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))

    override fun parseLayoutJSONs(layoutJSONs: Set<String>): ArrayList<RestoreApp> {
        val restoredPackages = arrayListOf<RestoreApp>()

        // Output order follows the set's iteration order; listOrder is stored on each app but
        // never used to sort.
        for (layoutJSON in layoutJSONs) {
            // A malformed string throws JSONException here and aborts the whole parse. Missing
            // keys do not fail: optString gives an empty string and optInt gives 0.
            val layoutInfo = JSONObject(layoutJSON)
            val packageName = layoutInfo.optString("packageName")
            val shortcutName = layoutInfo.optString("shortcutName")
            val listOrder = layoutInfo.optInt("listOrder")

            // make default restored packages
            restoredPackages.add(makeDefaultRestoreApp(
                packageName, shortcutName, listOrder, layoutInfo
            ))
        }

        history.i(tag, "parseLayoutJSONs() - restoredPackages{${restoredPackages.lineToString()}}")

        return restoredPackages
    }

    private fun makeDefaultRestoreApp(
        packageName: String, activityName: String, position: Int, layoutInfo: JSONObject
    ): RestoreApp {
        // The caller's shortcutName arrives here as activityName, so it becomes the RestoreApp's
        // activity field.
        val app = RestoreApp(
            packageName,
            activityName,
            position
        )
        app.label = layoutInfo.optString("appName")
        return app
    }
}
