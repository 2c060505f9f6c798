/*
 * Holds an intent with a secureFolderId; equality and copy cover both fields.
 */
package com.samsung.knox.securefolder.settings.model

import android.content.Intent

data class StartActivityAsUserData(val intent: Intent, val secureFolderId: Int)
