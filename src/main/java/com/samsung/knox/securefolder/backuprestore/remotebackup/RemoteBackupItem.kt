/*
 * Carries one backup category's name, display name and last backup time across a binder call. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them (string,
 * string, long), and null strings read back as empty text.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup

import android.os.Parcel
import android.os.Parcelable

class RemoteBackupItem : Parcelable {

    private var categoryName = ""
    private var translatedName = ""
    private var lastBackupTime: Long = 0

    constructor() {}

    constructor(categoryName: String, translatedName: String, lastBackupTime: Long) {
        this.categoryName = categoryName
        this.translatedName = translatedName
        this.lastBackupTime = lastBackupTime
    }

    // Parcelling part
    constructor(inputParcel: Parcel) {
        categoryName = inputParcel.readString() ?: ""
        translatedName = inputParcel.readString() ?: ""
        lastBackupTime = inputParcel.readLong()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryName)
        out.writeString(translatedName)
        out.writeLong(lastBackupTime)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<RemoteBackupItem> {
        override fun createFromParcel(parcel: Parcel): RemoteBackupItem = RemoteBackupItem(parcel)
        override fun newArray(size: Int): Array<RemoteBackupItem?> = arrayOfNulls(size)
    }
}
