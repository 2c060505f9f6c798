/*
 * Declares the guide screen contract: a rotating title, description and image, plus a
 * mode-dependent fade-in time.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.graphics.drawable.Drawable

interface GuideScreenHelper {
    fun fadeInTimeByPrivateMode(): Long
    fun getGuideDescription(): String
    fun getGuideImage(): Drawable
    fun getGuideTitle(): String
    fun increaseUpdateIndex()
}
