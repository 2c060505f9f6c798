/*
 * Declares lookups that return user records as UserInfoData, for one user or as a list.
 */
package com.samsung.knox.common.wrapper.reflection

interface UserManagerWrapper {

    fun getUserInfoData(userId: Int): UserInfoData

    fun getUserInfoDataList(userId: Int): List<UserInfoData>
}
