package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences

import bb.b0_2

import com.samsung.knox.common.preference.PreferenceBase

import dc.a_2

import lc.b_2

import n8.w_2

class MultiProcessBackupDataPreferenceImpl : PreferenceBase(), a_2 {

    private val qualifier: b_2 = b0_2.N("multiProcess")
    /**
     * Resolved once per instance, on first getSharedPreferences call. It uses the same qualifier
     * as the app-restore preference but a different name string.
     */
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            { b0_2.R("secure.folder.backup.data") },
            w_2.a.b(SharedPreferences::class.java),
            qualifier
        )
    }

    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }
}
