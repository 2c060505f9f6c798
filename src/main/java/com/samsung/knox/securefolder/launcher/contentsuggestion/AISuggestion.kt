/*
 * Declares one suspending operation; implementations decide when the feature counts as active.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

internal interface AISuggestion {
    suspend fun sendSuggestionEnableWhenFeatureActive()
}
