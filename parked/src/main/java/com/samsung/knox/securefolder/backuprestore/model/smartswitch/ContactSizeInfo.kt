/*
 * Estimates contact backup size by counting contacts and multiplying by a fixed per-contact byte
 * figure. getInfo pairs that estimate with a plural count text built from the same count.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContactSizeInfo: ItemSizeInfo, KoinComponent {
    private val context: Context by inject()

    override fun getInfo(): ItemSizeInfoData {
        var size: Long = 0
        val count = getContactItemCount()
        val sizeDescription = context.resources.getQuantityString(R.plurals.contact_backup_items_count, count, count)

        // For 10 contacts this gives 10 × 4100 = 41000 bytes.
        val estimatedContactSize = 4100 * count
        size += estimatedContactSize

        return ItemSizeInfoData(size, sizeDescription)
    }

    private fun getContactItemCount(): Int {
        var count = 0
        // Only the lookup key column is requested, because just the row count is used. The
        // selection keeps contacts whose link_accounts value matches the account row picked by the
        // subquery. A null cursor yields 0.
        context.contentResolver.query(
            Uri.parse(CONTACTS_URI),
            arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
            CONTACTS_SELECTION,
            null, null
        )?.use {
            count = it.count
        }
        return count
    }

    companion object {
        const val CONTACTS_URI : String = "content://com.android.contacts/contacts"
        const val CONTACTS_SELECTION : String = "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")"
    }
}
