/*
 * Holds the four debug lists behind the debug screen and applies user input to them. The injected
 * DebugScreenFactory builds each list lazily on first use, and a matching LiveData wraps that
 * list's dataList for the UI. onClick finds the list that owns a tapped entry and writes or
 * executes through it according to the entry's data type. It then reports value changes to obneNo.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ReflectionTestHelper
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.wrapper.koin.KoinTestHelper
import com.samsung.knox.securefolder.launcher.debugscreen.constant.DebugScreenType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugScreenViewModel: ViewModel(), KoinComponent {
    private val tag = "DebugScreenViewModel"

    private val debugScreenFactory: DebugScreenFactory by inject()

    private val obneNo: ObneNo by inject()

    private val koinTestHelper: KoinTestHelper by inject()

    private val reflectionTestHelper: ReflectionTestHelper by inject()

    /**
     * The list is built once per view model on first access, and the default synchronized lazy
     * makes concurrent first reads still create a single list.
     */
    private val configuration: DebugDataList by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.CONFIGURATION)
    }

    private val installation: DebugDataList by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.INSTALLATION)
    }

    private val logging: DebugDataList by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.LOGGING)
    }

    private val development: DebugDataList by lazy {
        debugScreenFactory.createDebugDataList(DebugScreenType.DEVELOPMENT)
    }

    /**
     * Each LiveData is seeded once with dataList as read at first access, and nothing here sets or
     * posts a new value to it later.
     */
    val configurationLiveData by lazy {
        MutableLiveData(configuration.dataList)
    }

    val installationLiveData by lazy {
        MutableLiveData(installation.dataList)
    }

    val loggingLiveData by lazy {
        MutableLiveData(logging.dataList)
    }

    val developmentLiveData by lazy {
        MutableLiveData(development.dataList)
    }

    /**
     * The lists are checked in a fixed order, and the first whose dataList contains the entry
     * wins. Reading a later list's dataList builds that list if it was never used. An entry found
     * in no list throws before obneNo is told anything.
     */
    fun onClick(debugData: DebugData, value: Any) {
        when {
            configuration.dataList.contains(debugData) -> {
                setValue(configuration, debugData, value)
            }
            installation.dataList.contains(debugData) -> {
                setValue(installation, debugData, value)
            }
            logging.dataList.contains(debugData) -> {
                setValue(logging, debugData, value)
            }
            development.dataList.contains(debugData) -> {
                setValue(development, debugData, value)
            }
            else -> {
                throw IllegalArgumentException("${tag}::onClick() - can't find data[$debugData], value[$value]")
            }
        }

        // Buttons only run an action, so only value changes are passed on to obneNo.
        if (debugData.dataType != DebugDataType.BUTTON_TYPE) {
            obneNo.update(debugData.key)
        }
    }

    /**
     * The parameter shadows the configuration property, so here it is whichever list onClick
     * picked. The value must match dataType; for example, a Boolean passed for an INT_TYPE entry
     * fails the Int cast with ClassCastException. For BUTTON_TYPE the value is ignored.
     */
    private fun setValue(configuration: DebugDataList, data: DebugData, value: Any?) {
        when(data.dataType) {
            DebugDataType.INT_TYPE -> {
                configuration.setInt(data.key, value as Int)
            }
            DebugDataType.BOOLEAN_TYPE -> {
                configuration.setBoolean(data.key, value as Boolean)
            }
            DebugDataType.STRING_TYPE -> {
                configuration.setString(data.key, value as String)
            }
            DebugDataType.BUTTON_TYPE -> {
                configuration.execute(data.key)
            }
        }
    }

    /**
     * Both start methods only hand the activity to their injected helper.
     */
    fun startKoinTest(activity: Activity) {
        koinTestHelper.start(activity)
    }

    fun startReflectionTest(activity: Activity) {
        reflectionTestHelper.start(activity)
    }
}
