/*
 * Fills a caller's status map with the lock setup read from the default preferences and builds a
 * readable summary of it. getSetupWizardDefaultValues clears the shared lockTypeDetail builder,
 * then runs three steps in a fixed order: the first enabled lock type, then iris, then
 * fingerprints. Each step appends its part to the builder and writes its own key. The finished
 * summary is stored under two keys and logged to the application history.
 */
package com.samsung.knox.securefolder.common.salogging

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SALoggingUtilImpl : SALoggingUtil, KoinComponent {

    private val tag = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val defaultPrefs: Preference by inject(named("com.samsung.knox.securefolder_preferences"))

    val lockTypeDetail = StringBuilder()

    override fun getSetupWizardDefaultValues(lockTypeStatus: HashMap<String, String>) {
        // The builder is an instance field reused across calls, so without clearing, an earlier
        // summary would prefix this one.
        lockTypeDetail.clear()
        getLockTypeDetail(lockTypeStatus)
        lockTypeStatus["1000"] =
            lockTypeDetail.toString()
        lockTypeStatus["3001"] =
            lockTypeDetail.toString()
        history.d(tag, "getSetupWizardDefaultValues: $lockTypeDetail")
    }

    private fun getLockTypeDetail(lockTypeStatus: HashMap<String, String>) {
        // This order shapes the summary, e.g. pin with iris and fingerprints enabled gives "pin +
        // iris + finger".
        setLockTypeDetail(lockTypeStatus)
        setIrisDetail(lockTypeStatus)
        setFingerprintsDetail(lockTypeStatus)
    }

    private fun setLockTypeDetail(lockTypeStatus: HashMap<String, String>) {
        // Only the first enabled entry in LOCK_TYPES order is used. If none is enabled, key 3100
        // is left unwritten and the summary starts with " + " or stays empty.
        for (lockType in LOCK_TYPES) {
            if (defaultPrefs.getBoolean(lockType, false)) {
                // Takes the text after the first underscore, e.g. "pref_pattern" gives "pattern".
                val lockTypeName = lockType.split("_")[1]
                lockTypeStatus["3100"] =
                    lockTypeName
                lockTypeDetail.append(lockTypeName)
                break
            }
        }
    }

    private fun setIrisDetail(lockTypeStatus: HashMap<String, String>) {
        val isIrisEnabled = defaultPrefs.getBoolean("pref_iris", false)
        if (isIrisEnabled) {
            lockTypeDetail.append(" + iris")
        }
        // This key is written on every call, as "1" or "0", unlike key 3100.
        lockTypeStatus["3102"] =
            if (isIrisEnabled) TRUE else FALSE
    }

    private fun setFingerprintsDetail(lockTypeStatus: HashMap<String, String>) {
        val isFingerprintEnabled = defaultPrefs.getBoolean("pref_fingerprints", false)
        if (isFingerprintEnabled) {
            lockTypeDetail.append(" + finger")
        }
        lockTypeStatus["3101"] =
            if (isFingerprintEnabled) TRUE else FALSE
        // Face authentication is always reported as off
        lockTypeStatus["3103"] =
            FALSE
    }

    companion object {

        const val TRUE = "1"

        const val FALSE = "0"

        /**
         * The list order sets precedence when several flags are true: pass before pin before
         * pattern.
         */
        val LOCK_TYPES = listOf(
            "pref_pass",
            "pref_pin",
            "pref_pattern"
        )
    }

}
