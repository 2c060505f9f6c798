/*
 * Copies a fixed set of extras from an incoming Intent into a WorkManager Data object and logs the
 * result to the shared backup/restore history. Most keys are copied only when present. The sender
 * version is always written and falls back to 0. String lists become arrays, and the History
 * logger is resolved lazily from Koin's global context on first use.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

import android.content.Intent
import androidx.work.Data
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SmartSwitchV2WorkDataHelperImpl : SmartSwitchV2WorkDataHelper, KoinComponent {
    private val tag: String = SmartSwitchV2WorkDataHelperImpl::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(named("backupRestoreHistory"))
    }

    override fun convertToWorkData(intent: Intent): Data {
        // Values are typed Any so that strings, ints and string arrays can share one map before
        // Data.Builder.putAll.
        val dataMap = HashMap<String, Any>()
        val extraPart = intent.extras
        if (extraPart != null) {
            val uriList: ArrayList<String>? = extraPart.getStringArrayList("SAVE_PATH_URIS")
            // Data can hold String arrays but not ArrayList, so lists are converted with
            // toTypedArray.
            uriList?.let { uriNotNull ->
                dataMap["SAVE_PATH_URIS"] = uriNotNull.toTypedArray()
            }

            val source: String? = extraPart.getString("SOURCE")
            source?.let { sourceNotNull ->
                dataMap["SOURCE"] = sourceNotNull
            }

            val sessionID: String? = extraPart.getString("EXPORT_SESSION_TIME")
            sessionID?.let { sessionNotNull ->
                dataMap["EXPORT_SESSION_TIME"] = sessionNotNull
            }

            val userBackupIncludedItemList: ArrayList<String>? = extraPart.getStringArrayList("EXTRA_BACKUP_ITEM")
            userBackupIncludedItemList?.let { itemListNotNull ->
                dataMap["EXTRA_BACKUP_ITEM"] = itemListNotNull.toTypedArray()
            }

            // The containsKey check leaves SOURCE_USER_ID out of the Data when the extra was never
            // sent, instead of recording the default 0.
            if (extraPart.containsKey("SOURCE_USER_ID")) {
                val userID: Int = extraPart.getInt("SOURCE_USER_ID", 0)
                dataMap["SOURCE_USER_ID"] = userID
            }

            // Unlike the other keys, this one is written unconditionally, so a missing extra is
            // stored as 0.
            val smartSwitchSenderVersionCode: Int = extraPart.getInt("SF_SENDER_VERSION", 0)
            dataMap["SF_SENDER_VERSION"] = smartSwitchSenderVersionCode
        } else {
            // With no extras the method still returns, building an empty Data below rather than
            // failing.
            history.w(tag, "convertToWorkData() - extra is empty!")
        }
        val workData = Data.Builder().putAll(dataMap).build()
        history.i(tag, workData.toString())
        return workData
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
