/*
 * Backs a screen where the user edits the app's display name and picks an icon built from a color
 * position and an icon position, then applies or cancels. Picks update the colorPosition and
 * iconPosition LiveData and clear any pending icon reset. resetAction marks both name and icon for
 * reset until a later pick or releaseResetName clears them. onClickApply builds the label and icon
 * id from this state, logs the choice, then asks CustomizeUtil in a coroutine to store it; success
 * emits apply with the shown name and refreshes tile listening, failure emits cancel.
 */
package com.samsung.knox.securefolder.launcher.customize.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.salogging.defaultstatus.IconDetail
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class CustomizeViewModel : ViewModelBase() {

    private val customizeUtil = getKoin().get<CustomizeUtil>()
    private val customizeValues = getKoin().get<CustomizeValues>()
    private val saLogging: SALogging by inject()
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject()
    private val applicationInfoUtil: ApplicationInfoUtil by inject()
    private val layoutHelper: LayoutHelper by inject()

    val cancel = MutableLiveData<Event<Unit>>()
    val apply = MutableLiveData<Event<String>>()
    val hideKeyboard = MutableLiveData<Event<Unit>>()
    private var resetName = false
    private var resetIcon = false
    /**
     * Starting positions are captured once at construction and serve as fallbacks when the
     * LiveData is null and as the baseline for the color status log.
     */
    private val originColorPosition = customizeValues.colorPosition
    private val originIconPosition = customizeValues.iconPosition
    /**
     * Uses the default name when the stored one is empty; firstLetter below calls substring(0, 1)
     * on this value, which needs at least one character.
     */
    val originAppName by lazy {
        val appName = applicationInfoUtil.getAppName()
        if (appName.isEmpty()) {
            applicationInfoUtil.getDefaultAppName()
        } else {
            appName
        }
    }
    var firstLetter = originAppName.substring(0, 1)
        private set
    val iconPosition = MutableLiveData(customizeValues.iconPosition)
    val colorPosition = MutableLiveData(customizeValues.colorPosition)
    val isMaxLengthReached = MutableLiveData<Boolean>()

    val defaultAppName get() = applicationInfoUtil.getDefaultAppName()
    val colorPositionValue get() = colorPosition.value ?: originColorPosition
    val iconPositionValue get() = iconPosition.value ?: originIconPosition

    init {
        applicationInfoUtil.initIconList()
    }

    fun onClickCancel() {
        saLogging.insertEventLog(
            "250",
            "SFE2502"
        )
        cancel.value = Event(Unit)
    }

    fun onClickApply(editAppName: String) {
        // A pending reset sends null instead of the edited text or chosen icon; otherwise the icon
        // id joins the two positions, so color 3 with icon 7 gives "3_7".
        val newLabel = if (resetName) null else editAppName.trim()
        val newIconId = if (resetIcon) null else "${colorPositionValue}_$iconPositionValue"
        hideKeyboard.value = Event(Unit)
        insertApplyEnventLog(newLabel)
        // The keyboard is hidden and the event logged before the change is stored, so both happen
        // even if storing fails.
        viewModelScope.launch {
            if (customizeUtil.changeCustomize(newLabel, newIconId)) {
                saLogging.insertStatusLog(
                    "2501",
                    IconDetail.get(iconPositionValue)
                )
                // After a reset the label is null, so the default name is shown.
                apply.value = Event(newLabel ?: defaultAppName)
                tileCrossProfileCaller.requestTileListeningState()
            } else {
                // A failed change closes the screen the same way as pressing Cancel.
                cancel.value = Event(Unit)
            }
        }
    }

    private fun insertApplyEnventLog(newLabel: String?) {
        val status = hashMapOf(
            "Color" to getIconStatus(),
            "Icon" to IconDetail.get(iconPositionValue),
            "Name" to getNameStatus(newLabel)
        )
        saLogging.insertEventLog(
            "250",
            "SFE2503",
            status
        )
    }

    private fun getIconStatus(): String {
        return if (originColorPosition == colorPositionValue) {
            "Not changed"
        } else {
            "Changed"
        }
    }

    private fun getNameStatus(label: String?): String {
        // Compares against the trimmed label, so a reset (null label) always logs as Changed.
        return if (originAppName == label) {
            "Not changed"
        } else {
            "Changed"
        }
    }

    fun changeFirstLetter(str: String) {
        // Blank or whitespace-only input falls back to the original name's first letter; "  box"
        // gives "b".
        firstLetter =
            if (str.trim().isEmpty()) originAppName.substring(0, 1) else str.trim()
                .substring(0, 1)
    }

    fun clickColorItem(pos: Int) {
        // Positions run from 0 to 11; anything else makes require throw IllegalArgumentException.
        require(pos in 0..11) { "setColorPosition() : Wrong position range" }
        colorPosition.value = pos
        // A color or icon pick cancels only the pending icon reset, not the name reset.
        releaseResetIcon()
    }

    fun clickIconItem(pos: Int) {
        require(pos in 0..IconList.LAST_ICON_POSITION) { "setIconPosition() : Wrong position range" }
        iconPosition.value = pos
        releaseResetIcon()
    }

    fun resetAction() {
        saLogging.insertEventLog(
            "250",
            "SFE2504"
        )
        // Both flags stay set until cleared, so Apply right after Reset sends null for label and
        // icon.
        resetName = true
        resetIcon = true
    }

    fun releaseResetName() {
        if (resetName) resetName = false
    }

    fun setMaxLength(isTooLong: Boolean) {
        this.isMaxLengthReached.value = isTooLong
    }

    private fun releaseResetIcon() {
        if (resetIcon) resetIcon = false
    }
}
