package com.samsung.knox.launcher.customize

/**
 * 앱의 아이콘을 변경하기 위한 interface.
 */
interface AppIconUpdate {

    /**
     * 아이콘을 변경한다.
     *
     * @param icon byte stream 으로 변환된 아이콘의 bitmap.
     */
    suspend fun updateIcon(icon: ByteArray?)
}
