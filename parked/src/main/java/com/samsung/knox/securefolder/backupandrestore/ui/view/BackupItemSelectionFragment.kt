/*
 * Builds a checklist of backup content types from BackupItemSelectionActivityViewModel, with one
 * CustomBackupItemPreference per item under the "backup_item" category, and keeps each check state
 * in step with the view model. onCreateView fills the list and subscribes to the select-all event
 * before the base view is created. preferenceMap, keyed by the type string, is the shared lookup
 * that setPreferenceInfo, onClickAll and onPreferenceClick all go through.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceCategory
import androidx.preference.c_2
import bb.b0_2
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.CustomBackupItemPreference
import com.samsung.knox.securefolder.backupandrestore.ui.widget.PreferenceItemListener
import dc.a_2
import m3.v_2
import org.koin.core.component.inject

class BackupItemSelectionFragment : c_2(), a_2, PreferenceItemListener {
    private val viewModel: BackupItemSelectionActivityViewModel by lazy { v_2(requireActivity()).f(BackupItemSelectionActivityViewModel::class.java) }
    private val category: PreferenceCategory? by lazy { findPreference<PreferenceCategory>("backup_item") }
    /**
     * Keyed by SmartSwitchContentType.type; if a key is missing here, the lookups in
     * setPreferenceInfo and onPreferenceClick skip the widget.
     */
    private val preferenceMap = mutableMapOf<String, CustomBackupItemPreference>()
    private val saLogging: SALogging by inject()

    override fun getKoin(): cc.a_2 = b0_2.y()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.smartswitch_backup_preference)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initPreferenceList()
        initObserver()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initPreferenceList() {
        viewModel.getDisplayItemList().forEach { addPreferenceItem(it) }
    }

    private fun initObserver() {
        viewModel.onClickAll.e(requireActivity(), EventObserver { onClickAll(it) })
    }

    private fun addPreferenceItem(type: SmartSwitchContentType) {
        val preference = CustomBackupItemPreference(requireContext(), type.type, this)
        // The preference must be stored before setPreferenceInfo runs, because that method, and
        // the onPreferenceClick it calls, find the preference only through this map.
        preferenceMap[type.type] = preference

        setPreferenceInfo(type)

        category?.addPreference(preference)
    }

    /**
     * Applies one check value to each item the view model reports as enabled, so zero-size items
     * that setPreferenceInfo disabled are not reached this way.
     */
    private fun onClickAll(check: Boolean) {
        viewModel.getEnabledItems().forEach {
            onPreferenceClick(it.type, check)
        }
    }

    private fun setPreferenceInfo(type: SmartSwitchContentType) {
        preferenceMap[type.type]?.let {
            val size = viewModel.getItemSize(type.type)
            it.title = type.title
            it.summary = "${size.sizeDescription}\n${type.summary}"
            it.setItemSize(size.size)
            // A size of 0 leaves the item disabled and never registers it as enabled; any other
            // size, say 2048, registers it and checks it at once, which also writes an event log.
            if (size.size == 0L) {
                it.isEnabled = false
            } else {
                viewModel.addEnabledItem(type)

                onPreferenceClick(type.type, true)
            }
        }
    }

    override fun getCheckState(itemKey: String): Boolean = viewModel.getCheckState(itemKey)

    /**
     * Updates the widget first, then the view model, then logs an event with 1 for checked and 0
     * for unchecked; a key with no widget still updates the view model and the log.
     */
    override fun onPreferenceClick(itemKey: String, isChecked: Boolean) {
        preferenceMap[itemKey]?.isChecked = isChecked
        viewModel.updateCheck(itemKey, isChecked)

        saLogging.insertEventLog("480", "4801", SmartSwitchContentType.getByType(itemKey).title, if (isChecked) 1 else 0)
    }
}
