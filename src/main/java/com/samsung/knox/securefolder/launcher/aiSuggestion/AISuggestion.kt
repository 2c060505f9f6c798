/*
 * Contract for enabling the suggestion component and creating the Secure Folder shortcut.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

interface AISuggestion {

    fun sendSuggestionEnableWhenFeatureActive()

    fun enableSecureFolderShortcut() : Boolean
}
