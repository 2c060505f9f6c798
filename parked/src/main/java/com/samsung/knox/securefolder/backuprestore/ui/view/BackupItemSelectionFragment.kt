/*
 * Builds a preference screen with one checkable backup item for each entry the shared activity
 * view model lists for display. Each row shows its size and summary, and the row is disabled when
 * its size is zero. Otherwise the item is registered as enabled and checked by default. Each check
 * change, whether from a row, the select-all event or the default, goes through onPreferenceClick.
 * That method keeps the row, the view model and event logging in step, and the row reads its state
 * back through getCheckState.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ItemSizeInfoData
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.CustomBackupItemPreference
import com.samsung.knox.securefolder.backuprestore.ui.widget.PreferenceItemListener
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupItemSelectionFragment : PreferenceFragmentCompat(), KoinComponent, PreferenceItemListener {
    /**
     * Scoped to the host activity, so the activity and any other fragment in it share this view
     * model instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(
            BackupItemSelectionActivityViewModel::class.java
        )
    }
    private val saLogging: SALogging by inject()

    private val category by lazy {
        findPreference<PreferenceCategory>("backup_item")
    }

    /**
     * Maps item type to its row, and lets onPreferenceClick find a row by key. A repeated type
     * overwrites the earlier entry, but both rows stay in the category.
     */
    private val preferenceMap = mutableMapOf<String, CustomBackupItemPreference>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.smartswitch_backup_preference)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base onCreate has already run onCreatePreferences by this point, so the backup_item
        // category exists before rows are added to it.
        initPreferenceList()
        initObserver()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initObserver() {
        viewModel.onClickAll.observe(requireActivity(), EventObserver(::onClickAll))
    }

    private fun initPreferenceList() {
        viewModel.displayItemList.forEach {
            addPreferenceItem(it)
        }
    }

    private fun addPreferenceItem(item: SmartSwitchContentType) {
        val preference = CustomBackupItemPreference(context, item.type, this)
        // Must be stored before setPreferenceInfo, which looks the row up through this map.
        preferenceMap[item.type] = preference

        setPreferenceInfo(item)
        // If the category is missing from the XML, the row is still configured but never shown.
        category?.addPreference(preference)
    }

    private fun onClickAll(checked: Boolean) {
        // Only items with a non-zero size are in enabledItems, so select-all leaves disabled rows
        // unchanged.
        viewModel.enabledItems.forEach {
            onPreferenceClick(it.type, checked)
        }
    }

    private fun setPreferenceInfo(item: SmartSwitchContentType) {
        preferenceMap[item.type]?.apply {
            val sizeText: ItemSizeInfoData = viewModel.getItemSize(item.type)
            title = item.title
            // For example, a size text of "12 MB" and the summary "Photos" give a two-line
            // summary.
            summary = sizeText.sizeDescription + "\n" + item.summary

            setItemSize(sizeText.size)
            // A zero-size item is disabled and is never passed to addEnabledItem or checked.
            if (sizeText.size == 0L) {
                isEnabled = false
            } else {
                viewModel.addEnabledItem(item)

                onPreferenceClick(item.type, true) //  default value is on
            }
        }
    }

    override fun onPreferenceClick(itemKey: String, isChecked: Boolean) {
        preferenceMap[itemKey]?.isChecked = isChecked
        viewModel.updateCheck(itemKey, isChecked)
        // Logs 1 for checked and 0 for unchecked, once per call, including the default checks made
        // while the list is built.
        saLogging.insertEventLog("480", "4801", itemKey, if (isChecked) 1 else 0)
    }

    override fun getCheckState(itemKey: String): Boolean {
        return viewModel.getCheckState(itemKey)
    }
}
