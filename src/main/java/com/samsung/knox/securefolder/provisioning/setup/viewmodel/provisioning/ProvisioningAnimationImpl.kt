/*
 * Animates the provisioning screen titles and pushes a provisioning-state bundle to the container
 * manager. Its collaborators are injected lazily from the global Koin context that getKoin
 * returns. animateTitleFrom and animateTitleTo check the layout direction on every call and pick
 * the mirrored AnimationHelper animation. updateProvisioningState builds a bundle and hands it to
 * SfwKnoxContainerManager.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.provisioning.setup.util.AnimationHelper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ProvisioningAnimationImpl: KoinComponent, ProvisioningAnimation {
    private val tag = "ProvisioningAnimationImpl"
    private val history by inject<History>(qualifier = named("applicationHistory"))
    private val context by inject<Context>()
    private val sfwKnoxContainerManager by inject<SfwKnoxContainerManager>()
    private val packageManagerWrapper by inject<PackageManagerWrapper>()
    private val animationHelper by inject<AnimationHelper>()

    private fun animateTitleFromLeft(view: View, delay: Long, duration: Long) = animationHelper.animateTitleFromLeft(view, delay, duration)
    private fun animateTitleFromRight(view: View, delay: Long, duration: Long) = animationHelper.animateTitleFromRight(view, delay, duration)
    private fun animateTitleToLeft(view: View, delay: Long, duration: Long) = animationHelper.animateTitleToLeft(view, delay, duration)
    private fun animateTitleToRight(view: View, delay: Long, duration: Long) = animationHelper.animateTitleToRight(view, delay, duration)

    /**
     * Read from the current configuration at call time, so a direction change applies to the next
     * animation call.
     */
    private fun isRTL(): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Takes the Bundle from Koin, then looks up this package's uid for user 0. If the package name
     * is not found, it logs a warning and returns the bundle with none of the entries below,
     * because the lookup throws before any put runs.
     */
    private fun createProvisioningBundle(): Bundle {
        val provisioningBundle = getKoin().get<Bundle>()
        try {
            val uid = packageManagerWrapper.getPackageUidAsUser(context.packageName, 0)
            provisioningBundle.apply {
                this@apply.putString("type", "secure-folder")
                putBoolean("isCLType", false)
                putString("pwdRstToken", null)
                putInt("creatorUid", uid)
                putInt("state", 1)
                putString("adminPackageName", context.packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            history.w(tag, "createProvisioningBundle() - occur exception[${e.message}]")
        }
        return provisioningBundle
    }

    /**
     * Every inject delegate in this class resolves against this global context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun updateProvisioningState() {
        sfwKnoxContainerManager.updateProvisioningState(createProvisioningBundle())
    }

    /**
     * Under RTL the title enters from the left, and under LTR from the right.
     */
    override fun animateTitleFrom(view: View, delay: Long, duration: Long) {
        if (isRTL()) { // RTL
            animateTitleFromLeft(view, delay, duration)
        } else { // LTR
            animateTitleFromRight(view, delay, duration)
        }
    }

    /**
     * The exit mirrors the entry: RTL leaves to the right and LTR to the left, so the title exits
     * on the side opposite the one it came in from.
     */
    override fun animateTitleTo(view: View, delay: Long, duration: Long) {
        if (isRTL()) { // RTL
            animateTitleToRight(view, delay, duration)
        } else { // LTR
            animateTitleToLeft(view, delay, duration)
        }
    }

    companion object
}
