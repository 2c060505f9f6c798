/*
 * Koin qualifiers that choose which PreferenceConnectorListCreator implementation
 * PreferenceConnectorListCreatorFactory resolves.
 */
package com.samsung.knox.settings.securefolder.constant

enum class PreferenceListType {
    FORENSIC_FEATURE,
    PREVIOUS_FEATURE
}
