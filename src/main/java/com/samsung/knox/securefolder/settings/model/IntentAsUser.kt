/*
 * Holds an intent together with a user id, compared by value.
 */
package com.samsung.knox.securefolder.settings.model

import android.content.Intent

data class IntentAsUser(val intent: Intent, val userId: Int)
