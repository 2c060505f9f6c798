/*
 * Marker interface for autofill preference helpers; it declares no members.
 */
package com.samsung.knox.securefolder.settings.helper

internal interface AutofillPreferenceHelper
