/*
 * Declares one read-only string, summary, which implementations compute for display.
 */
package com.samsung.knox.settings.securefolder.helper

interface AutofillStringHelper {
    val summary: String
}
