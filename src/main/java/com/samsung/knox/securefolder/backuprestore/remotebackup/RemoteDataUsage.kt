/*
 * Carries a string-to-long usage map across a Parcel by wrapping it in a Bundle under the key
 * "map". writeToParcel and the Parcel constructor must agree on that key, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class RemoteDataUsage : Parcelable {
    private var usage = HashMap<String, Long>()

    constructor() {}

    constructor(source: Parcel) : this() {
        // A null bundle falls back to an empty one, so the map stays empty.
        val bundle = source.readBundle() ?: Bundle()
        (bundle.getSerializable("map") as HashMap<String, Long>?)?.let {
            this.usage = it
        }
    }

    constructor(usage: HashMap<String, Long>) : this() {
        // Entries are copied into this object's own map instead of keeping the caller's map.
        this.usage.putAll(usage)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(Bundle().apply {
            putSerializable("map", usage)
        })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteDataUsage> = object : Parcelable.Creator<RemoteDataUsage> {
            override fun createFromParcel(source: Parcel): RemoteDataUsage =
                    RemoteDataUsage(source)

            override fun newArray(size: Int): Array<RemoteDataUsage?> = arrayOfNulls(size)
        }
    }
}
