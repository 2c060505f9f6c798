package com.samsung.knox.securefolder.provisioning.setup.model

import android.content.Intent

/**
 * Model for a finish result
 */
data class FinishResult(
    val result: Int,
    val intent: Intent?
)
