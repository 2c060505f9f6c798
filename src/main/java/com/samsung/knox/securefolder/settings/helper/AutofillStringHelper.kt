/*
 * Declares a read-only summary text, supplied here by AutofillStringHelperImpl.
 */
package com.samsung.knox.securefolder.settings.helper

interface AutofillStringHelper {

    val summary: String

}
