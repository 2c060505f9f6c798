package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.setPadding
import androidx.preference.PreferenceScreen
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.widget.CustomBackupItemPreference
import com.samsung.knox.securefolder.backupandrestore.widget.PreferenceItemListener
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class BackupItemSelectionFragment : PreferenceFragmentCompat(),
    KoinComponent, PreferenceItemListener {

    private val viewModel: BackupItemSelectionActivityViewModel by activityViewModels()
    private val preferenceMap = mutableMapOf<String, CustomBackupItemPreference>()
    private val saLogging: SALogging by inject()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val preferenceManager = preferenceManager
        // The screen is created attached to this fragment's preference manager, before it is
        // installed and before any preferences are added.
        val preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        setPreferenceScreen(preferenceScreen)
        setPadding(0, 0, 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreatePreferences has already run during onCreate, so the preference screen exists
        // when items are added here.
        initPreferenceList()
        initObserver()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Initialize Observer
     */
    private fun initObserver() {
        // Observes with the activity as lifecycle owner, so delivery follows the activity rather
        // than this fragment's view.
        viewModel.onClickAll.observe(requireActivity(), EventObserver { checked ->
            onClickAll(checked)
        })
    }

    /**
     * onClickAll
     * Input: checked
     * Return: none
     */
    private fun onClickAll(checked: Boolean) {
        // Only enabled items are toggled, so disabled zero-size items keep their state.
        viewModel.getEnabledItems().forEach { onPreferenceClick(it.type, checked) }
    }

    /**
     * Initial Preference List
     */
    private fun initPreferenceList() {
        viewModel.getDisplayItemList().forEach { addPreferenceItem(it) }
    }

    /**
     * Create and add a preference to the preference screen
     * Input: item - preference item info
     * Return: none
     */
    private fun addPreferenceItem(item: SmartSwitchContentType) {
        val preference = CustomBackupItemPreference(requireContext(), item.type, this)

        // Register the preference before setPreferenceInfo, which looks it up by type and does
        // nothing if it is missing.
        preferenceMap[item.type] = preference
        setPreferenceInfo(item)

        preferenceScreen.addPreference(preference)
    }

    /**
     * Setup preference title, summary and size
     * Input: item - preference item info
     * Return: none
     */
    private fun setPreferenceInfo(item: SmartSwitchContentType) {
        val backupPreference = preferenceMap[item.type]
        backupPreference?.apply {
            val itemSizeInfo = viewModel.getItemSize(item.type)
            title = item.title
            summary = itemSizeInfo.sizeDescription + '\n' + item.summary
            setItemSize(itemSizeInfo.size)
            // Zero-size items are disabled and never added to the enabled items, so select-all
            // leaves them unchecked; every other item starts checked.
            if (itemSizeInfo.size == 0L) {
                isEnabled = false
            } else {
                viewModel.addEnabledItem(item)
                onPreferenceClick(item.type, true)
            }
        }
    }

    /**
     * Interface callback when perference clicked. To update the preference UI and model data info.
     * Input: itemKey - key string of preference
     *        isChecked - preference is checked or not
     * Return: none
     */
    override fun onPreferenceClick(itemKey: String, isChecked: Boolean) {
        val viewItem = preferenceMap[itemKey]
        viewItem?.setChecked(isChecked)
        viewModel.updateCheck(itemKey, isChecked)
        // A usage event is logged on every check change, including the default checks made while
        // the list is built.
        saLogging.insertEventLog(
            "480",
            "4801",
            SmartSwitchContentType.getByType(itemKey).title,
            if (isChecked) 1 else 0)
    }

    /**
     * Returns whether the preference with the given key is checked.
     * Input: itemKey - key string of preference
     * Return: preference checked or not
     */
    override fun getCheckState(itemKey: String): Boolean = viewModel.getCheckState(itemKey)

    /**
     * Dependencies such as saLogging come from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
