package com.samsung.knox.launcher.customize

/**
 * 어플리케이션의 이름을 변경하기 위한 interface.
 */
interface AppNameUpdate {

    /**
     * Changes the application's name; suspends, so call it from a coroutine.
     */
    suspend fun updateAppName(name: String)
}
