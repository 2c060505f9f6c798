/*
 * Keeps one debug data list for each of the four screen types, each built lazily through the
 * injected factory and exposed as LiveData seeded with its entries. A click is routed to the list
 * that contains the item, then written as an int, boolean or string value, or executed as a button
 * action. After a stored value changes, the debug feature is told its key. Three test helpers can
 * also be started against an activity.
 */
package com.samsung.knox.launcher.debugscreen.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.constant.DebugDataType
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.common.debug.debugscreen.viewmodel.ReflectionTestHelper
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.managedconfiguration.ManagedConfigurationsTestHelper
import com.samsung.knox.common.wrapper.koin.KoinTestHelper
import com.samsung.knox.launcher.debugscreen.constant.DebugScreenType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugScreenViewModel : ViewModel(), KoinComponent {

    private val tag = "DebugScreenViewModel"
    private val debugScreenFactory: DebugScreenFactory by inject()
    private val obneNo: DebugFeature by inject()
    private val koinTestHelper: KoinTestHelper by inject()
    private val reflectionTestHelper: ReflectionTestHelper by inject()
    private val managedConfigurationsTestHelper: ManagedConfigurationsTestHelper by inject()

    /**
     * A list is created only on first access, but onClick checks the lists in order, so a click on
     * a later screen's item also creates the earlier lists.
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
     * The LiveData is seeded once with the entries present at first access, and onClick writes to
     * the list rather than to this LiveData.
     */
    val configurationLiveData: MutableLiveData<List<DebugData>> by lazy {
        MutableLiveData<List<DebugData>>(
            configuration.getDataList()
        )
    }
    val installationLiveData: MutableLiveData<List<DebugData>> by lazy {
        MutableLiveData<List<DebugData>>(
            installation.getDataList()
        )
    }
    val loggingLiveData: MutableLiveData<List<DebugData>> by lazy {
        MutableLiveData<List<DebugData>>(
            logging.getDataList()
        )
    }
    val developmentLiveData: MutableLiveData<List<DebugData>> by lazy {
        MutableLiveData<List<DebugData>>(
            development.getDataList()
        )
    }

    /**
     * The target list comes from the parameter, which shadows the property of the same name. The
     * value must match the data type or the cast throws, and a button ignores the value.
     */
    private fun setValue(configuration: DebugDataList, debugData: DebugData, value: Any?) {
        when (debugData.dataType) {
            DebugDataType.INT_TYPE -> configuration.setInt(debugData.key, value as Int)
            DebugDataType.BOOLEAN_TYPE -> configuration.setBoolean(debugData.key, value as Boolean)
            DebugDataType.STRING_TYPE -> configuration.setString(debugData.key, value as String)
            DebugDataType.BUTTON_TYPE -> configuration.execute(debugData.key)
        }
    }

    /**
     * Membership uses DebugData equality, and the first matching list wins. For example, a boolean
     * item from the logging list clicked with true calls setBoolean on logging, then updates the
     * feature with its key. An item in no list throws.
     */
    fun onClick(debugData: DebugData, value: Any) {
        when (debugData) {
            in configuration.getDataList() -> {
                setValue(configuration, debugData, value)
            }
            in installation.getDataList() -> {
                setValue(installation, debugData, value)
            }
            in logging.getDataList() -> {
                setValue(logging, debugData, value)
            }
            in development.getDataList() -> {
                setValue(development, debugData, value)
            }
            else -> throw IllegalArgumentException("$tag::onClick() - can't find data[$debugData], value[$value]")
        }
        // A button only runs an action and stores nothing, so its key is not reported.
        if (debugData.dataType != DebugDataType.BUTTON_TYPE) {
            obneNo.update(debugData.key)
        }
    }

    /**
     * Each test starter only forwards the activity to its injected helper.
     */
    fun startKoinTest(activity: Activity) {
        koinTestHelper.start(activity)
    }

    fun startManagedConfigurationsTest(activity: Activity) {
        managedConfigurationsTestHelper.start(activity)
    }

    fun startReflectionTest(activity: Activity) {
        reflectionTestHelper.start(activity)
    }
}
