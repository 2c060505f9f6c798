/*
 * Declares a check for whether the feature is active and a hook that acts on its component.
 */
package com.samsung.knox.securefolder.common.util

interface AISuggestion {

    fun isFeatureActive(): Boolean
    fun handleComponent()
}
