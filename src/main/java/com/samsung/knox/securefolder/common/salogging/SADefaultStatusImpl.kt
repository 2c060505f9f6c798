/*
 * Supplies a one-time map of default status values keyed by status ID and records a flag in the
 * injected preference once it has done so. The first call returns the full map. Every later call
 * returns an empty map while the flag stays true. The companion exposes the flag key and a check
 * for which IDs carry integer values.
 */
package com.samsung.knox.securefolder.common.salogging

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.salogging.defaultstatus.TimeoutDetail
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.util.HashMap

class SADefaultStatusImpl : KoinComponent, SADefaultStatus {
    private val tag = "SADefaultStatusImpl"
    private val history: History by inject(named("applicationHistory"))
    private val statusPreference: Preference by inject(named("SamsungAnalyticsStatusIDRegistration"))

    override fun getValues(): HashMap<String, Any> {
        // Once the flag is true, callers get an empty map, so the defaults are handed out only
        // once for each preference store.
        if (isSet()) {
            return hashMapOf()
        }
        val values = getStatusDefaultValues()
        // The flag is written before the method returns, so even a second call in the same process
        // gets an empty map.
        statusPreference.setBoolean(IS_STATUSIDS_BEEN_INITIALISED_KEY, true)
        history.d(tag, "SA default status returned")
        return values
    }

    private fun isSet(): Boolean {
        return statusPreference.getBoolean(IS_STATUSIDS_BEEN_INITIALISED_KEY, false)
    }

    private fun getStatusDefaultValues(): HashMap<String, Any> {
        // Values mix Strings and Ints. The Int entries are exactly the keys that isIntValue
        // accepts, while "4001" holds the String "1".
        val status =  hashMapOf<String, Any>(
            // Login
            "1000" to "Pattern",
            "2000" to "",
            "2001" to "0~5",
            "2003" to 0,
            // Account
            "2501" to "Secure Folder",

            // Setting
            "3001" to "Pattern", // Lockscreen type
            "3002" to 1,
            "3003" to TimeoutDetail.get(-2), // Lock timeout
            "3004" to 1,

            // Knox2
            "3100" to "Pattern",
            "3101" to 0,
            "3102" to 0,
            "3103" to 1,

            "3300" to 0,
            "3303" to 0,
            "3304" to 0,

            "3602" to "",

            // User Contents
            "4000" to "0~500MB",
            "4001" to "1",

            "4520" to 1
        )
        return status
    }

    companion object {
        const val IS_STATUSIDS_BEEN_INITIALISED_KEY = "isStatusIDsInitialised"

        // Status IDs whose values are integers
        fun isIntValue(key: String): Boolean {
            // Matches the Int-valued keys in the defaults above. For example, "3002" returns true,
            // while "4001" and "3003" return false.
            return when (key) {
                // Login
                "2003",
                // Setting
                "3002", "3004",
                // Knox2
                "3101", "3102", "3103",
                "3300", "3303", "3304",
                "4520" -> true
                else -> false
            }
        }
    }
}
