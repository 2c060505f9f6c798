/*
 * Immutable pairing of a result code with an optional Intent, compared by value.
 */
package com.samsung.knox.securefolder.setup.model

import android.content.Intent

data class FinishResult(
    val result: Int,
    val intent: Intent?
)
