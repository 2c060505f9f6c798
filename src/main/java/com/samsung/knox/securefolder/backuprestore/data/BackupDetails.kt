/*
 * Describes one backup set, built through the nested fluent Builder and passed around as a
 * Parcelable. Identity rests only on deviceId, because equals and hashCode ignore every other
 * field. Natural ordering is by backupTime, newest first. Per-type sizes build up in a map through
 * addFile and are read with getSize. That map, like isItemChecked, is not written to the parcel,
 * so it starts empty after unparcelling.
 */
package com.samsung.knox.securefolder.backuprestore.data

import android.os.Parcel
import android.os.Parcelable

class BackupDetails private constructor(builder: Builder) : Parcelable, Comparable<BackupDetails> {

    var isItemChecked: Boolean = false

    /**
     * Holds the Builder's own list rather than a copy.
     */
    var cidInfo: ArrayList<String> = builder.cidInfo

    private val key: String? = builder.key

    private val revision: Int = builder.revision

    /**
     * A null model from the builder becomes an empty string, so toString never returns null.
     */
    val model: String = builder.model ?: ""

    val alias: String? = builder.alias
    val knoxName: String? = builder.knoxName

    var backupTime: Long = builder.backupTimestamp

    /**
     * size of saved file for the dataset
     */
    var quotaBytesUsed: Long = builder.quotaBytesUsed

    /**
     * If this is the same device as where the Backupfile was created.
     */
    val isSameDevice: Boolean = builder.isSameDevice

    /**
     * ID of the device
     */
    private val deviceId: String? = builder.deviceId

    private val modifiedTime: Long = builder.modifiedTime

    private val mSizeMap: HashMap<String, Long> = HashMap()

    /**
     * Keeps the list free of duplicates with a linear contains scan.
     */
    fun updateCidInfo(cid: String) {
        if (!this.cidInfo.contains(cid)) {
            this.cidInfo.add(cid)
        }
    }
    fun deviceID(): String? {
        return deviceId
    }

    /**
     * Values are written in the exact sequence createFromParcel reads them back; moving one line
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(revision)
        parcel.writeString(model)
        parcel.writeString(alias)
        parcel.writeString(knoxName)
        parcel.writeLong(backupTime)
        parcel.writeLong(quotaBytesUsed)
        parcel.writeInt(if (isSameDevice) 1 else 0)
        parcel.writeString(deviceId)
        parcel.writeLong(modifiedTime)
        parcel.writeStringList(cidInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null deviceId hashes to 0.
     */
    override fun hashCode(): Int {
        deviceId?.let {
            return it.hashCode()
        }
        return 0
    }

    /**
     * Two backups from device "A" with different times compare equal, and so do two with a null
     * deviceId, so a hash set keeps only one of each.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is BackupDetails) false else {
            deviceId == other.deviceID()
        }
    }

    /**
     * Sums per key: addFile("image", 100) then addFile("image", 50) leaves 150; a new key starts
     * at the given size.
     */
    fun addFile(mimeOrAppType: String, size: Long) {
        mSizeMap[mimeOrAppType]?.let {
            mSizeMap[mimeOrAppType] = it.plus(size)
        } ?: kotlin.run {
            mSizeMap[mimeOrAppType] = size
        }
    }
    /**
     * An unknown type yields 0 instead of null.
     */
    fun getSize(type: String): Long? {
        return if (mSizeMap.containsKey(type)) {
            mSizeMap[type]
        } else {
            0
        }
    }

    fun isSizeMapEmpty(): Boolean {

        return mSizeMap.isEmpty()
    }
    fun clearSizeMap() {
        mSizeMap.clear()
    }

    /**
     * Reversed on purpose: backupTime 200 sorts before 100, so a sorted list starts with the
     * newest backup.
     */
    override fun compareTo(other: BackupDetails): Int =
        if (this.backupTime < other.backupTime) 1
        else if (this.backupTime > other.backupTime) -1
        else 0

    override fun toString(): String {
        return model
    }

    class Builder {
        var key: String? = null
        var revision: Int = 0
        var model: String? = null
        var alias: String? = null
        var knoxName: String? = null
        var backupTimestamp: Long = 0
        var quotaBytesUsed: Long = 0
        var isSameDevice: Boolean = false
        var deviceId: String? = null
        var modifiedTime: Long = 0

        /**
         * build() hands this same list to the instance, so a second build() from one Builder would
         * share it with the first.
         */
        val cidInfo: ArrayList<String> = ArrayList()

        fun key(key: String?): Builder {
            this.key = key
            return this
        }

        fun revision(revision: Int): Builder {
            this.revision = revision
            return this
        }

        fun model(model: String?): Builder {
            this.model = model
            return this
        }

        fun alias(alias: String?): Builder {
            this.alias = alias
            return this
        }

        fun knoxName(knoxName: String?): Builder {
            this.knoxName = knoxName
            return this
        }

        fun backupTimestamp(backupTimestamp: Long): Builder {
            this.backupTimestamp = backupTimestamp
            return this
        }

        fun quotaBytesUsed(quotaBytesUsed: Long): Builder {
            this.quotaBytesUsed = quotaBytesUsed
            return this
        }

        fun isSameDevice(isSameDevice: Boolean): Builder {
            this.isSameDevice = isSameDevice
            return this
        }

        fun deviceId(deviceId: String?): Builder {
            this.deviceId = deviceId
            return this
        }

        fun modifiedTime(modifiedTime: Long): Builder {
            this.modifiedTime = modifiedTime
            return this
        }

        /**
         * Appends without a duplicate check, unlike updateCidInfo.
         */
        fun cidInfo(cid: String): Builder {
            this.cidInfo.add(cid)
            return this
        }

        fun build(): BackupDetails {
            return BackupDetails(this)
        }
    }

    companion object CREATOR : Parcelable.Creator<BackupDetails> {
        override fun createFromParcel(parcel: Parcel): BackupDetails {
            return Builder()
                .key(parcel.readString())
                .revision(parcel.readInt())
                .model(parcel.readString())
                .alias(parcel.readString())
                .knoxName(parcel.readString())
                .backupTimestamp(parcel.readLong())
                .quotaBytesUsed(parcel.readLong())
                .isSameDevice(parcel.readByte().toInt() != 0)
                .deviceId(parcel.readString())
                .modifiedTime(parcel.readLong())
                // the cid list is written last in writeToParcel
                .apply { parcel.createStringArrayList()?.let { cidInfo.addAll(it) } }
                .build()
        }

        /**
         * Slots start null and are filled by Parcel when reading typed arrays.
         */
        override fun newArray(size: Int): Array<BackupDetails?> {
            return arrayOfNulls(size)
        }
    }
}
