/*
 * Shows one radio-button row whose checked state and title come from listPreferenceItemData, and
 * adds itself to a preference group only when that data reports it visible. Each bind stores the
 * holder and calls update, which fills the row and installs a click handler; an update before any
 * bind only logs. A click runs the item's event action with a fresh Bundle, then asks the binding
 * adapter to rebind every row, so each row's update rereads isChecked and the radio buttons redraw
 * consistently.
 */
package com.samsung.knox.settings.common.view.preference

import L0.H_2
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.common.R
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class SettingListPreferenceImpl(
    private val context: Context,
    private val listPreferenceItemData: ListPreferenceItemData
) : Preference(context, null), F8.a_2, SettingPreference {
    private val tag = SettingListPreferenceImpl::class.java.simpleName
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(History::class, T2.b_2.L("applicationHistory"), null) as History
    }
    /**
     * Holder from the latest onBindViewHolder call. It is null until the first bind, and update
     * needs it, so calls before then only log an error.
     */
    private var storedHolder: H_2? = null

    private fun getRootContainer(holder: H_2): View = holder.itemView

    private fun getTitleTextView(holder: H_2): TextView {
        val textView = holder.a(R.id.title)
        // checkNotNull throws IllegalStateException when the value is null, and update catches
        // that, so a row missing this id is logged instead of crashing.
        checkNotNull(textView) { "Title is null!!" }
        return textView as TextView
    }

    private fun getRadioButton(holder: H_2): RadioButton {
        val radioButton = holder.a(R.id.radio_button)
        checkNotNull(radioButton) { "Radio button is null!!" }
        return radioButton as RadioButton
    }

    private fun getAdapter(holder: H_2): RecyclerView.Adapter<*> {
        val adapter = holder.bindingAdapter
        // This getter runs inside the click handler, after update has returned. An
        // IllegalStateException here is therefore outside update's try block.
        checkNotNull(adapter) { "Cannot found BindingAdapter" }
        return adapter
    }

    private fun initLayout(holder: H_2) {
        getRadioButton(holder).isChecked = listPreferenceItemData.isChecked()
        getTitleTextView(holder).text = listPreferenceItemData.getTitle(context)
        with(holder) {
            p = context.resources.getDimensionPixelOffset(R.dimen.list_preference_divider_start_margin)
        }
    }

    private fun initClickListener(holder: H_2) {
        // Each update replaces the row's previous click listener, so repeated binds still leave
        // one handler per row.
        getRootContainer(holder).setOnClickListener {
            listPreferenceItemData.getEventAction()
                .start(context, getKoin().a.d.a(Bundle::class, null, null) as Bundle)
            getAdapter(holder).notifyDataSetChanged()
        }
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        if (!listPreferenceItemData.isVisible()) {
            history.w(tag, "attachToParent() - item is not visible!!")
            return
        }

        // Set before adding so that the adapter inflates this layout, whose title and radio_button
        // ids the getters require.
        layoutResource = R.layout.list_preference_item_layout
        preferenceGroup.addPreference(this)
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override fun onBindViewHolder(holder: H_2) {
        super.onBindViewHolder(holder)
        storedHolder = holder
        update()
    }

    override fun update() {
        val holder = storedHolder ?: run {
            history.e(tag, "update() - holder is null!!")
            return
        }

        try {
            initLayout(holder)
            initClickListener(holder)
        } catch (exception: IllegalStateException) {
            history.t(exception)
        }
    }
}
