/*
 * Builds the dialog about separated apps. It has a title, an OK button that only dismisses it, and
 * a message joined from three string resources.
 */
package com.samsung.knox.launcher.home.view.learnmore

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.samsung.knox.launcher.R

class LearnMoreDialogFragment : DialogFragment() {

    /**
     * requireActivity throws if the fragment is not attached when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(R.string.about_separated_apps_title)
        // Positive button without a click listener
        builder.setPositiveButton(R.string.ok, null)
        // Each pair of line separators makes a blank line, so the message reads as part one, blank
        // line, part two, blank line, part three.
        val learnMoreString1 = getString(R.string.about_separated_apps_message_phone_1st)
        val lineSeparator1 = System.lineSeparator()
        val lineSeparator2 = System.lineSeparator()
        val learnMoreString2 = getString(R.string.about_separated_apps_message_phone_2nd)
        val lineSeparator3 = System.lineSeparator()
        val lineSeparator4 = System.lineSeparator()
        val learnMoreString3 = getString(R.string.about_separated_apps_message_phone_3rd)
        builder.setMessage(StringBuilder().append(learnMoreString1).append(lineSeparator1).append(lineSeparator2).append(learnMoreString2).append(lineSeparator3).append(lineSeparator4).append(learnMoreString3).toString())
        return builder.create()
    }
}
