/*
 * Lists the two user modes; toArrayList returns their names in declaration order as an array.
 */
package com.samsung.knox.securefolder.common.constant

enum class UserMode {
	Normal,
	SecureFolder;

	companion object {
		fun toArrayList(): Array<String> {
			val modeArray = arrayListOf<String>()
			values().forEach {
				modeArray.add(it.name)
			}
			return modeArray.toTypedArray()
		}
	}
}
