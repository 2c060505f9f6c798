/*
 * Declares no members, so it offers callers no operations of its own.
 */
package com.samsung.knox.settings.securefolder.helper

interface AutofillPreferenceHelper
