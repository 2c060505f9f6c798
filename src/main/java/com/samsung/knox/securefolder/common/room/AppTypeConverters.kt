/*
 * Converts the enum fields used by Item and ItemDao to integer columns and back.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.TypeConverter
import com.samsung.knox.securefolder.common.model.AppCategory
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType

class AppTypeConverters {
    @TypeConverter
    fun fromUserTypeToInt(userType: UserType): Int = userType.value

    @TypeConverter
    fun fromIntToUserType(value: Int): UserType = UserType.get(value)

    /**
     * Stored by ordinal, so reordering ItemType entries changes what saved rows mean; the column
     * default 0 reads as the first entry.
     */
    @TypeConverter
    fun fromItemTypeToInt(itemType: ItemType): Int = itemType.ordinal

    /**
     * An ordinal outside the range of entries throws IndexOutOfBoundsException.
     */
    @TypeConverter
    fun fromIntToItemType(value: Int): ItemType = ItemType.entries.get(value)

    @TypeConverter
    fun fromAppCategoryToInt(appCategory: AppCategory): Int = appCategory.value

    @TypeConverter
    fun fromIntToAppCategory(value: Int): AppCategory = AppCategory.get(value)
}
