/*
 * Room type converters that store ItemType and UserType fields and query arguments as integers.
 */
package com.samsung.knox.common.util

import androidx.room.TypeConverter
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType

class AppTypeConverters {
    /**
     * Indexes into values(), so an integer outside the declared range throws
     * ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    fun fromIntToItemType(value: Int) = ItemType.values()[value]

    @TypeConverter
    fun fromIntToUserType(value: Int) = UserType.values()[value]

    @TypeConverter
    fun fromItemTypeToInt(itemType: ItemType) = itemType.ordinal

    @TypeConverter
    fun fromUserTypeToInt(userType: UserType) = userType.value
}
