/*
 * Holds the state of an app-name and icon customization screen until the user applies or cancels
 * it. Color and icon picks go into LiveData, and the reset flags record whether the stored name
 * and icon should be cleared instead. onClickApply builds the new name and an icon key of the form
 * "color_icon", then saves them off the main thread. It reports success through apply and failure
 * through cancel. Keyboard, max-length and layout values are passed on to the view.
 */
package com.samsung.knox.launcher.customize.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.customize.CustomizeUtil
import com.samsung.knox.common.customize.CustomizeValues
import com.samsung.knox.common.customize.constants.IconList
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.provider.TileCrossProfileCaller
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.salogging.defaultstatus.IconDetail
import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.util.Event
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class CustomizeViewModel : ViewModel(), KoinComponent {
    private val customizeUtil: CustomizeUtil = get()
    private val customizeValues: CustomizeValues = get()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val saLogging: SALogging by inject()
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject()
    private val applicationInfoUtil: ApplicationInfoUtil by inject()
    private val layoutHelper: LayoutHelper by inject()

    // Falls back to the default app name when no custom name is set
    val originAppName: String by lazy {
        applicationInfoUtil.run {
            if(appName.isEmpty()) defaultAppName
            else appName
        }
    }

    private val originColorPosition = customizeValues.colorPosition
    private val originIconPosition = customizeValues.iconPosition

    /**
     * Letter shown in the icon preview, taken from the starting name and replaced by
     * changeFirstLetter as the user edits.
     */
    private var firstLetter = originAppName.substring(0, 1)

    /**
     * Set by resetAction; while true, onClickApply sends null for that part so the stored value is
     * cleared. Editing the name clears resetName through releaseResetName, and any color or icon
     * pick clears resetIcon.
     */
    private var resetName = false
    private var resetIcon = false

    val cancel: MutableLiveData<Event<Unit>> = MutableLiveData()

    val apply: MutableLiveData<Event<String>> = MutableLiveData()

    val hideKeyboard:  MutableLiveData<Event<Unit>> = MutableLiveData()

    val iconPosition: MutableLiveData<Int> = MutableLiveData(customizeValues.iconPosition)

    val colorPosition: MutableLiveData<Int> = MutableLiveData(customizeValues.colorPosition)

    /**
     * Falls back to the position read at construction while the LiveData holds no value, since
     * postValue updates it later.
     */
    val iconPositionValue: Int get() = iconPosition.value ?: originIconPosition

    val colorPositionValue: Int get() = colorPosition.value ?: originColorPosition

    val defaultAppName: String get() = applicationInfoUtil.defaultAppName

    init {
        applicationInfoUtil.initIconList()
    }

    /**
     * Blank input falls back to the starting name, so the preview is never empty. For example, "
     * zed" gives "z".
     */
    fun changeFirstLetter(str: String) {
        var tmp = str.trim()
        tmp = tmp.ifEmpty { originAppName }
        firstLetter = tmp.substring(0, 1)
    }

    fun clickColorItem(position: Int) {
        // Twelve colors are accepted, numbered 0 to 11.
        require(position in 0..11) { "setColorPosition() : Wrong position range" }
        saLogging.insertEventLog("250", "2500")
        colorPosition.postValue(position)
        releaseResetIcon()
    }

    fun clickIconItem(position: Int) {
        require(position in 0..IconList.LAST_ICON_POSITION) { "setIconPosition() : Wrong position range" }
        saLogging.insertEventLog("250", "2501", IconDetail.get(position))
        iconPosition.postValue(position)
        releaseResetIcon()
    }

    fun getBottomBarPercentWidth(width: Int, height: Int): Float {
        return layoutHelper.getBottomButtonPercentWidth(width, height)
    }

 fun getContentsMargin(width: Int, height: Int): Int {
        return layoutHelper.getContentsPadding(width, height)
    }

    fun onClickApply(editAppName: String) {
        val newName = if (resetName) null else editAppName.trim()
        // With color 3 and icon 5 the key is "3_5".
        val newIcon = if (resetIcon) null else "${colorPositionValue}_${iconPositionValue}"

        hideKeyboard.postValue(Event(Unit))
        saLogging.insertEventLog("250", "2503")

        // Saving runs on the IO dispatcher, so results are sent with postValue rather than set
        // directly.
        viewModelScope.launch(dispatcherProvider.io) {
            if (customizeUtil.changeCustomize(newName, newIcon)) {
                saLogging.insertStatusLog("2501", IconDetail.get(iconPositionValue))
                // After a name reset newName is null, so the view receives the default name
                // instead.
                apply.postValue(Event(newName ?: defaultAppName))
                // Asks for the tile listening state again once the change has been saved.
                tileCrossProfileCaller.requestTileListeningState()
            } else {
                cancel.postValue(Event(Unit))
            }
        }
    }

    fun onClickCancel() {
        saLogging.insertEventLog("250", "2502")
        cancel.postValue(Event(Unit))
    }

    fun releaseResetName() {
        if (resetName) resetName = false
    }

    fun resetAction() {
        saLogging.insertEventLog("250", "2504")
        resetName = true
        resetIcon = true
    }

    fun getFirstLetter(): String = firstLetter

    val isMaxLengthReached: MutableLiveData<Boolean> = MutableLiveData()

    fun setMaxLength(isMaxLengthReached: Boolean) {
        this.isMaxLengthReached.postValue(isMaxLengthReached)
    }

    /**
     * Picking any color or icon cancels an earlier icon reset, so the new choice is saved instead.
     */
    private fun releaseResetIcon() {
        if (resetIcon) resetIcon = false
    }
}
