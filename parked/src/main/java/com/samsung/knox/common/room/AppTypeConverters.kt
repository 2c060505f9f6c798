package com.samsung.knox.common.room

import androidx.room.TypeConverter
import com.samsung.knox.common.model.AppCategory
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType

/**
 * This class defines type converters for transforming data of different types.
 * Type converters are used to handle conversions between different data formats(Custom types,Complex Objects).
 */
class AppTypeConverters {
    /**
     * Converts an Integer value to an ItemType enum.
     */
    @TypeConverter
    fun fromIntToItemType(value: Int): ItemType {
        // The stored value is an ordinal index, and a value outside the range throws. Reordering
        // or inserting ItemType entries changes the meaning of stored rows.
        return ItemType.entries[value]
    }

    /**
     * Converts an ItemType enum to an Integer value.
     */
    @TypeConverter
    fun fromItemTypeToInt(itemType: ItemType): Int {
        return itemType.ordinal
    }

    /**
     * Converts an Integer value to a UserType enum.
     */
    @TypeConverter
    fun fromIntToUserType(value: Int): UserType {
        // Reads by entries index but writes userType.value, so a round trip holds only while each
        // value equals its ordinal.
        return UserType.entries[value]
    }

    /**
     * Converts a UserType enum to an Integer value.
     */
    @TypeConverter
    fun fromUserTypeToInt(userType: UserType): Int {
        return userType.value
    }

    /**
     * Converts an Integer value to an AppCategory enum.
     */
    @TypeConverter
    fun fromIntToAppCategory(value: Int): AppCategory {
        return AppCategory.get(value)
    }

    /**
     * Converts an AppCategory enum to an Integer value.
     */
    @TypeConverter
    fun fromAppCategoryToInt(appCategory: AppCategory): Int {
        return appCategory.value
    }
}
