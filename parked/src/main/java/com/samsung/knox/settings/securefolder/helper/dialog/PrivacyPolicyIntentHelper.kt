/*
 * Contract for building intents that open the connections and data usage settings screens.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Intent

interface PrivacyPolicyIntentHelper {

    fun createConnectionsSettingsActivityIntent(): Intent

    fun createDataUsageSummaryActivityIntentOnPolicy(): Intent
}
