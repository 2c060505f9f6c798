/*
 * Builds four debug setting lists through the injected DebugScreenFactory, one per
 * DebugScreenType, and exposes each as a LiveData seeded with that list's data. onClick finds
 * which list holds the clicked item and passes it to setValue. setValue chooses a setter or
 * execute by the item's data type. Each DebugDataList is created on first use and then shared by
 * its LiveData and by onClick.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenType
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugScreenViewModel : BaseViewModel(), KoinComponent {

    /**
     * Used only to prefix the exception message in onClick.
     */
    private val tag = javaClass.simpleName
    private val debugScreenFactory by inject<DebugScreenFactory>()
    private val obneNo by inject<ObneNo>()
    /**
     * Lazy, so the factory builds this list the first time either configurationLiveData or onClick
     * reads it, and both then use that same instance.
     */
    private val configuration by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.CONFIGURATION)
    }
    private val installation by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.INSTALLATION)
    }
    private val logging by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.LOGGING)
    }
    private val development by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.DEVELOPMENT)
    }
    /**
     * Each LiveData holds the list returned by getDataList at its first read; onClick never sets a
     * new value on any of these four.
     */
    val configurationLiveData: MutableLiveData<List<DebugData>> by lazy { MutableLiveData(configuration.getDataList()) }
    val installationLiveData: MutableLiveData<List<DebugData>> by lazy { MutableLiveData(installation.getDataList()) }
    val loggingLiveData: MutableLiveData<List<DebugData>> by lazy { MutableLiveData(logging.getDataList()) }
    val developmentLiveData: MutableLiveData<List<DebugData>> by lazy { MutableLiveData(development.getDataList()) }

    /**
     * Lists are checked in the order configuration, installation, logging, development by
     * equality, so an item equal to entries in two lists is applied to the earlier one. An item
     * found in none throws before obneNo.update runs.
     */
    fun onClick(debugData: DebugData, value: Any) {
        when {
            debugData in configuration.getDataList() -> setValue(configuration, debugData, value)
            debugData in installation.getDataList() -> setValue(installation, debugData, value)
            debugData in logging.getDataList() -> setValue(logging, debugData, value)
            debugData in development.getDataList() -> setValue(development, debugData, value)
            else -> throw IllegalArgumentException("$tag::onClick() - can't find data[$debugData], value[$value]")
        }
        // Buttons only run an action, so only stored values trigger obneNo.update for their
        // key, after the new value is set.
        if (debugData.dataType != DebugDataType.BUTTON_TYPE) {
            obneNo.update(debugData.key)
        }
    }

    /**
     * value must match the item's type: an INT_TYPE item with value 2 calls setInt(key, 2), while
     * a Boolean passed for it fails the cast with ClassCastException. Types with no branch here
     * are ignored.
     */
    private fun setValue(dataList: DebugDataList, debugData: DebugData, value: Any) {
        when (debugData.dataType) {
            DebugDataType.INT_TYPE -> dataList.setInt(debugData.key, value as Int)
            DebugDataType.BOOLEAN_TYPE -> dataList.setBoolean(debugData.key, value as Boolean)
            DebugDataType.STRING_TYPE -> dataList.setString(debugData.key, value as String)
            DebugDataType.BUTTON_TYPE -> dataList.execute(debugData.key)
            else -> {}
        }
    }
}
