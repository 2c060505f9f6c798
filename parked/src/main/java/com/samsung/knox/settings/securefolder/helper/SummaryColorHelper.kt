/*
 * Contract for choosing a preference summary color resource from an enabled flag.
 */
package com.samsung.knox.settings.securefolder.helper

interface SummaryColorHelper {

    fun getSummaryColorResourceId(isEnabled: Boolean): Int

}
