package com.samsung.knox.launcher.contentsuggestion

/**
 * AI suggestion 관련 사항 처리를 하는 interface.
 */
interface AISuggestion {

    /**
     * 기능이 활성화되었을 때 suggestion 활성화 상태를 전송한다.
     */
    suspend fun sendSuggestionEnableWhenFeatureActive()
}
