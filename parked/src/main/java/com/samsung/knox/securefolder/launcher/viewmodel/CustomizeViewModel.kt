/*
 * Holds the edit state of a customize screen: a name, an icon index and a color index, seeded from
 * injected app info and CustomizeRepository, plus two reset flags. Click handlers check the index
 * range, log through SALogging, and update both a private field and its LiveData. Apply turns that
 * state into a name and an icon key, passes them to CustomizeUtil on the injected "io" dispatcher,
 * and posts apply or cancel depending on the result. Call resetAction before apply to send nulls.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.IconDetailForSA
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.launcher.model.CustomizeRepository
import com.samsung.knox.securefolder.launcher.util.CustomizeUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeViewModel : BaseViewModel(), KoinComponent {
    private val dispatcher: CoroutineDispatcher by inject(named("io"))
    private val saLogging: SALogging by inject()

    private val customizeUtil: CustomizeUtil = get()
    private val customizeRepo: CustomizeRepository = get()

    val repoAppName: String = get<SecureFolderInfo>().appName
    private val repoColorPosition: Int = customizeRepo.getColorPosition()
    private val repoIconPosition: Int = customizeRepo.getIconPosition()

    val appName = MutableLiveData(repoAppName)

    val iconPosition = MutableLiveData(repoIconPosition)
    val colorPosition = MutableLiveData(repoColorPosition)

    val cancel: MutableLiveData<Event<Unit>> = MutableLiveData()
    val apply: MutableLiveData<Event<Unit>> = MutableLiveData()
    val hideKeyboard: MutableLiveData<Event<Unit>> = MutableLiveData()

    private var resetName: Boolean = false
    private var resetIcon: Boolean = false
    /**
     * These private copies are what apply and the getters read. They change at once, while
     * postValue updates the LiveData only later on the main thread.
     */
    private var _iconPosition: Int = repoIconPosition
    private var _colorPosition: Int = repoColorPosition

    var firstLetter = repoAppName.substring(0, 1)
    var savedText = ""

    fun onClickApply() {
        // A pending reset sends null in place of a value. Otherwise the current text is sent
        // trimmed.
        var name: String? = if (resetName) null else appName.value.toString().trim()
        // The icon key is the color index, then an underscore, then the icon index. For example,
        // color 3 with icon 7 gives "3_7".
        var icon: String? = if (resetIcon) null else "${_colorPosition}_$_iconPosition"

        hideKeyboard.postValue(Event(Unit))

        // SA screen "250" (customize), event "2503" (apply button)
        saLogging.insertEventLog(
            "250",
            "2503"
        )

        viewModelScope.launch (dispatcher) {
            // The boolean returned by changeCustomize decides the outcome: true logs the chosen
            // icon's status and posts apply, false posts cancel.
            if (customizeUtil.changeCustomize(name, icon)) {
                // SA status "2501" (customized icon)
                saLogging.insertStatusLog(
                    "2501",
                    IconDetailForSA.get(_iconPosition)
                );
                apply.postValue(Event(Unit))
            } else {
                cancel.postValue(Event(Unit))
            }
        }
    }

    fun onClickCancel() {
        // SA event "2502" (cancel button)
        saLogging.insertEventLog(
            "250",
            "2502"
        )
        cancel.postValue(Event(Unit))
    }

    fun clickIconItem(position: Int) {
        // Only indexes 0 through 20 inclusive are accepted. Any other value throws instead of
        // logging.
        if (position in 0..20) {
            // SA event "2501" (icon selected)
            saLogging.insertEventLog(
                "250",
                "2501",
                IconDetailForSA.get(position)
            )
            _iconPosition = position
            iconPosition.postValue(position)
            // Choosing an icon clears a pending icon reset, so apply sends the new key. A pending
            // name reset is left as it is.
            releaseResetIcon()
        } else {
            throw IllegalArgumentException("setIconPosition() : Wrong position range")
        }
    }

    fun getIconPosition_2() = _iconPosition

    fun clickColorItem(position: Int) {
        // Color indexes run from 0 through 11 inclusive. Choosing a color also clears a pending
        // icon reset.
        if (position in 0..11) {
            // SA event "2500" (color selected)
            saLogging.insertEventLog(
                "250",
                "2500"
            )
            _colorPosition = position
            colorPosition.postValue(position)
            releaseResetIcon()
        } else {
            throw IllegalArgumentException("setColorPosition() : Wrong position range")
        }
    }

    fun getColorPosition_2() = _colorPosition

    fun changeFirstLetter(str: String) {
        // Blank or whitespace-only input falls back to the first character of repoAppName. For
        // example, "  Work" gives "W".
        this.firstLetter = if (str.trim() == "") repoAppName.substring(0, 1)
        else str.trim().substring(0, 1)
    }

    fun resetAction() {
        // SA event "2504" (reset)
        saLogging.insertEventLog(
            "250",
            "2504"
        )
        // Both flags are set together, but they are cleared separately: releaseResetName clears
        // only the name flag, and an icon or color click clears only the icon flag.
        resetName = true
        resetIcon = true
    }

    fun releaseResetName() { if (resetName) resetName = false }

    private fun releaseResetIcon() {
        if (resetIcon) resetIcon = false
    }
}
