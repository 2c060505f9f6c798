/*
 * Drives Secure Folder creation and the guide pages shown while it runs. requestCreateContainer
 * refuses on an organization-owned device with a managed profile and posts -1 to creationFailed.
 * Otherwise it hands a provisioning bundle to the container manager, marks provisioning as running
 * and starts the helper's controller. The helper reports back through the Callback methods, which
 * post the user id to the matching LiveData and clear the running flag. updateIndex picks the
 * guide title, description and image from parallel resource arrays, with a private-mode set of
 * arrays chosen by a CSC feature flag.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.ProvisioningHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ProvisioningViewModel : ViewModel(), KoinComponent, ProvisioningHelper.Callback {

    companion object {
        private const val ADMIN_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val TYPE = "secure-folder"
        const val FADE_IN_TIME = 3000L // 3 seconds
        const val FADE_OUT_TIME = 1000L // 1 seconds
        const val FADE_IN_TIME_ON_PRIVATE_MODE = 5000L // 5 seconds
        const val FADE_IN_IMAGE_TIME = 1000L // 1 seconds
    }

    private val context: Context by inject()
    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val sfwKnoxContainerManager: SfwKnoxContainerManager by inject()
    private val sfwPmWrapper: SfwPmWrapper by inject()
    /**
     * The helper is built with this ViewModel as its parameter, so its results arrive in
     * creationSuccess and creationFail below.
     */
    private val provisioningHelper: ProvisioningHelper by inject { parametersOf(this) }
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()
    private val runningChecker: ProvisioningRunningChecker by inject()
    /**
     * Read once on first use and then fixed for the ViewModel's life, so every guide getter and
     * the index wrap use the same set of arrays.
     */
    private val supportPrivateMode: Boolean by lazy {
        get<CscFeatureUtil>().isSupportPrivateMode()
    }

    private val tag = javaClass.simpleName

    private val _creationSuccess = MutableLiveData<Int>()
    val creationSuccess: LiveData<Int> get() = _creationSuccess
    private val _creationFailed = MutableLiveData<Int>()
    val creationFailed: LiveData<Int> get() = _creationFailed

    /**
     * Shared position in the guide arrays, read by all three guide getters and advanced only by
     * increaseUpdateIndex.
     */
    var updateIndex = 0

    fun requestCreateContainer(): Boolean {
        history.d(tag,"requestCreateContainer()")
        if (devicePolicyManagerUtil.isOrganizationOwnedDeviceWithManagedProfile()) {
            // DO not allow The creative of the secure folder on the WP-C mode
            history.d(tag,"WP-C created, Secure Folder can't be installed")
            // -1 stands in for the user id here, so observers of creationFailed see both this
            // refusal and helper failures through the same LiveData.
            _creationFailed.postValue(-1)
            return false
        } else {
            // The state bundle is pushed before the running flag is set and the controller is
            // started.
            sfwKnoxContainerManager.updateProvisioningState(getProvisioningBundle())
            runningChecker.setRunning(true)
            provisioningHelper.startProvisioningController()
            return true
        }
    }

    private fun getProvisioningBundle(): Bundle =
        Bundle().apply {
            // All puts come after the uid lookup, so if the lookup throws, the bundle is returned
            // empty.
            try {
                val packageUid =
                    sfwPmWrapper.getPackageUidAsUser(ADMIN_PACKAGE_NAME, 0)

                putString("type", TYPE)
                putBoolean("isCLType", false)
                putString("pwdRstToken", null)
                putInt("creatorUid", packageUid)
                putInt("state", 1)
                putString("adminPackageName", ADMIN_PACKAGE_NAME)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

    override fun creationSuccess(userId: Int) {
        // postValue lets the helper call back from any thread; the running flag is cleared after
        // the result is posted.
        _creationSuccess.postValue(userId)
        runningChecker.setRunning(false)
    }

    override fun creationFail(userId: Int) {
        _creationFailed.postValue(userId)
        runningChecker.setRunning(false)
    }


    fun fadeInTimeByPrivateMode(): Long {
        return if (supportPrivateMode) {
            // if private mode is supported, change time to 5 seconds
            FADE_IN_TIME_ON_PRIVATE_MODE
        } else {
            FADE_IN_TIME
        }
    }

    fun increaseUpdateIndex() {
        // Wraps around the image array length, e.g. with 4 images an index of 3 becomes 4 % 4 = 0.
        updateIndex = (++updateIndex) % getGuideImageArrayLength()
    }

    private fun getGuideImageArrayLength(): Int {
        // The typed array is opened and recycled on each call just to read its length.
        val guideImageArray: TypedArray = if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_image_drawables_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_image_drawables)
        }
        val length = guideImageArray.length()
        guideImageArray.recycle()
        return length
    }

    fun getGuideTitle(): String? {
        val guideTitleArray: TypedArray = if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_title_strings_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_title_strings)
        }
        // The index wraps by the image array's length, so this lookup expects the title array to
        // have at least as many entries.
        val title = guideTitleArray.getText(updateIndex)
        guideTitleArray.recycle()
        return title.toString()
    }


    fun getGuideDescription(): String? {
        val guideDescriptionArray: TypedArray = if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_description_strings_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_description_strings)
        }
        // Same index as the title, keeping description and title on the same guide page.
        val title = guideDescriptionArray.getText(updateIndex)
        guideDescriptionArray.recycle()
        return title.toString()
    }


    fun getGuideImage(): Drawable? {
        val guideImageArray: TypedArray = if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_image_drawables_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_image_drawables)
        }
        // The drawable is taken out before recycle, which frees only the typed array.
        val image = guideImageArray.getDrawable(updateIndex)
        guideImageArray.recycle()
        return image
    }

}
