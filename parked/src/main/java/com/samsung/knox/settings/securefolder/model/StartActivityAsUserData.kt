/*
 * Holds an Intent together with the secure folder id to start it for.
 */
package com.samsung.knox.settings.securefolder.model

import android.content.Intent

data class StartActivityAsUserData(
    val intent: Intent,
    val secureFolderId: Int
)
