/*
 * Immutable pair of progress percent and success count, with data-class equality and copy.
 */
package com.samsung.knox.securefolder.rcpcomponents.constant

data class ProgressData(
    val percent: Int,
    val successCount: Int
)
