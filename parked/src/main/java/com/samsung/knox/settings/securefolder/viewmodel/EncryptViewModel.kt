/*
 * A view model for a screen that puts the current user profile into quiet mode. refreshLayout sets
 * the title, guide and button string resources. It picks the hide-folder wording when
 * versionUtil.isOverBOS() is true and the encrypt wording otherwise. clickEncrypt logs the click
 * and, on that same branch, sets the tile hide state. It then launches a coroutine that requests
 * quiet mode on the default dispatcher and, on success, calls crossProfileCaller.encryption. Every
 * dependency is injected lazily from Koin's global context.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.settings.securefolder.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EncryptViewModel : ViewModel(), KoinComponent {
    private val tag = EncryptViewModel::class.java.simpleName

    /**
     * Each delegate resolves its object on first use through getKoin, so construction itself
     * touches no dependency.
     */
    private val history by inject<History>(mode = LazyThreadSafetyMode.SYNCHRONIZED, qualifier = named("applicationHistory"))
    private val userManagerWrapper by inject<UserManagerWrapper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val userHandleWrapper by inject<UserHandleWrapper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val dispatcherProvider  by inject<DispatcherProvider>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val crossProfileCaller by inject<CrossProfileCaller>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val saLogging by inject<SALogging>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val versionUtil by inject<VersionUtil>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val tileStateUtil by inject<TileStateUtil>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Only refreshLayout sets these, through value rather than postValue, so LiveData requires it
     * to run on the main thread.
     */
    val actionBarTitle = MutableLiveData<Event<Int>>()
    val guideMessage = MutableLiveData<Event<Int>>()
    val buttonText = MutableLiveData<Event<Int>>()

    private fun getGuideResId(): Int {
        val msgId = if (versionUtil.isOverBOS()) {
            R.string.hide_secure_folder_guide_text
        } else {
            R.string.encrypt_guide_text
        }
        return msgId
    }

    private fun getTitleResId(): Int {
        val msgId = if (versionUtil.isOverBOS()) {
            R.string.hide_secure_folder_title
        } else {
            R.string.encrypt
        }
        return msgId
    }

    /**
     * The Boolean from the wrapper is passed on through also, so the call returns whether the
     * request succeeded. It targets myUserHandle, the user this process runs as.
     */
    private suspend fun requestQuietModeEnabled() = withContext(dispatcherProvider.default) {
        userManagerWrapper.requestQuietModeEnabled(
                true,
                userHandleWrapper.myUserHandle
        ).also { isSuccess ->
            if (isSuccess) {
                showLockToast()
                history.i(tag, "requestQuietModeEnabled() - Success!!")
            } else {
                history.e(tag, "requestQuietModeEnabled() - Fail!!!!!")
            }
        }
    }

    private fun showLockToast() {
        crossProfileCaller.encryption()
    }

    fun clickEncrypt() {
        history.d(tag, "clickEncrypt")
        saLogging.insertEventLog("200", "2014", "Button")
        // The hide state is set before quiet mode is requested and whatever the request's outcome.
        if (versionUtil.isOverBOS()) {
            tileStateUtil.setHideState(1)
        }

        // The returned result is ignored here, and viewModelScope cancels the job if the view
        // model is cleared first.
        viewModelScope.launch {
            requestQuietModeEnabled()
        }
    }

    /**
     * Koin must be started before any injected field or getThemeResource is first used.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * ThemeUtil is looked up on each call rather than held in a field.
     */
    fun getThemeResource(): Int = if (getKoin().get<ThemeUtil>().needWindowLightAttribute()) {
        R.style.DescriptionActivityStyle_ColorPalette
    } else {
        R.style.DescriptionActivityStyle
    }

    fun refreshLayout() {
        actionBarTitle.value = Event(getTitleResId())
        guideMessage.value = Event(getGuideResId())
        // The button reuses the title resource, so both always show the same string.
        buttonText.value = Event(getTitleResId())
    }

    companion object { }
}
