package com.samsung.knox.securefolder.settings.util

/**
 * The result arrives through the listener, not as a return value. The call must come from a
 * coroutine.
 */
interface SecureFolderVersionChecker {
    /**
     * 버전을 확인하고 리스너로 결과를 반환하는 기능입니다. 코루틴을 사용합니다.
     * @param versionCheckerListener 확인한 버전 값을 반환하는 리스너
     */
    suspend fun checkVersion(versionCheckerListener: VersionCheckerListener)
}
