/*
 * Maps lock type indices to names and preference keys to indices. Index 1 has no name and yields
 * Unknown.
 */
package com.samsung.knox.securefolder.provisioning.helper

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

class LockTypeHelperImpl : LockTypeHelper, KoinComponent {
    override fun getKoin(): Koin = GlobalContext.get()
    override fun getLockType(index: Int): String {
        return when (index) {
            0 -> "Password"
            2 -> "PIN"
            3 -> "Pattern"
            else -> "Unknown"
        }
    }

    /**
     * Any key other than pref_pass or pref_pin, including an unknown one, maps to 3, which
     * getLockType names Pattern.
     */
    override fun getLockTypeIndex(prefKey: String): Int {
        return when (prefKey) {
            "pref_pass" -> 0
            "pref_pin" -> 2
            else -> 3
        }
    }
}
