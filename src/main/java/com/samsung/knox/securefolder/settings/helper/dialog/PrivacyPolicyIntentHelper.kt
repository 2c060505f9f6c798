/*
 * Builds explicit intents for the system settings screens used by the network prompts.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Intent

interface PrivacyPolicyIntentHelper {
    fun createConnectionsSettingsActivityIntent(): Intent
    fun createDataUsageSummaryActivityIntentOnPolicy(): Intent
}
