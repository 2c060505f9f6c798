/*
 * Pairs an Intent with the request code used when launching it.
 */
package com.samsung.knox.securefolder.settings.model

import android.content.Intent

data class IntentForResult(val intent: Intent, val requestCode: Int)
