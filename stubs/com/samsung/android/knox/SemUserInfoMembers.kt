// Stand-in for the device vendor framework's members on UserInfo (private profile and its lock states),
// as functions the call sites import. Called members only.
package com.samsung.android.knox

import android.content.pm.UserInfo

/** A private profile as the stand-in SemPersonaManager knows it. */
fun UserInfo.isSecureFolder(): Boolean = SemPersonaManager.isSecureFolderId(id)

/** The profile's licence lock stays in force on the stand-in device: always locked. */
fun UserInfo.isDeviceCompromised(): Boolean = true

/** No administrator has super-locked a profile on the stand-in device. */
fun UserInfo.isSuperLocked(): Boolean = false
