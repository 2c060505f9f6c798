/*
 * Exposes a single read-only title string for a progress dialog.
 */
package com.samsung.knox.securefolder.rcpcomponents.helper

interface ProgressTitle {
    val title: String
}
