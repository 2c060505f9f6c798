/*
 * Supplies a SecMediaProviderCallback whose onChange ignores every change, so an observer can be
 * built without reacting.
 */
package com.samsung.knox.securefolder.rcpcomponents.di.module

import android.net.Uri

import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderCallback

class NoOpSecMediaProviderCallback : SecMediaProviderCallback {
    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
    }
}
