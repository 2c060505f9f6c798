/*
 * Reads the owner's managed configurations as a JSON string through the injected
 * ManagedConfigCaller, re-indents it with Gson and shows it in a cancelable alert dialog over the
 * given activity. start is the only entry point, and it runs fetch, format and display in that
 * order on the calling thread.
 */
package com.samsung.knox.common.util

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import com.samsung.knox.common.R
import com.samsung.knox.common.provider.ManagedConfigCaller

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ManagedConfigurationsTestHelperImpl : ManagedConfigurationsTestHelper, KoinComponent {

    private val managedConfigCaller : ManagedConfigCaller by inject()

    private fun convertToPretty(json: String): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Input that is not valid JSON makes Gson throw here, so start shows no dialog.
        val je: JsonElement = JsonParser.parseString(json)
        return gson.toJson(je)
    }

    private fun showManagedConfigurations(activity: Activity, string: String) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("Managed Configurations")
            .setMessage(string)
            .setCancelable(true)
            .setPositiveButton(R.string.ok, null)
        builder.create()
        builder.show()
    }

    override fun start(activity: Activity) {
        showManagedConfigurations(activity, convertToPretty(managedConfigCaller.getManagedConfigurationsOnOwner()))
    }
}
