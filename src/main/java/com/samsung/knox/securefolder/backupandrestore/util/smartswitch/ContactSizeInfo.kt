/*
 * Estimates the backup size of local phone contacts by counting matching rows in the contacts
 * provider and multiplying by a fixed per-contact byte estimate. The same count picks a localized
 * plural description, and each read of info runs a new query.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.backupandrestore.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContactSizeInfo : ItemSizeInfo, KoinComponent {
    private val context by inject<Context>()

    private fun getContactItemCount(): Int {
        // Only contacts whose link_accounts equals the account id named vnd.sec.contact.phone are
        // counted; a null cursor gives 0, and use closes the cursor.
        return context.contentResolver.query(
            Uri.parse(CONTACT_URI),
            arrayOf("lookup"),
            "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
            null,
            null
        ).use { it?.count } ?: 0
    }

    override val info: ItemSizeInfoData get() {
        val count = getContactItemCount()
        // For example, 3 contacts give 3 * 4100 = 12300 bytes; the product is computed as Int
        // before widening to Long.
        return ItemSizeInfoData(
            (count * CONTACT_ENTRY_ESTIMATE_SIZE).toLong(),
            context.resources.getQuantityString(
                R.plurals.contact_backup_items_count,
                count,
                count
            )
        )
    }

    companion object {
        // estimated size of a single contact entry
        private const val CONTACT_ENTRY_ESTIMATE_SIZE = 4100
        private const val CONTACT_URI = "content://com.android.contacts/contacts"
    }
}
