package com.samsung.knox.launcher.constant

object PopupLayoutAlphaConstant {

    private val blurNightAlphaSet = listOf(
            1f, 0.85f, 0.05f
    )

    private val blurAlphaSet = listOf(
            1f, 0.7f, 0.4f
    )

    private val nightAlphaSet = listOf(
            1f, 0.95f, 0.05f
    )

    private val defaultAlphaSet = listOf(
            1f, 0.85f, 0.75f
    )

    /**
     * 주어진 나이트 모드 및 블러 설정에 따라 알파 값 세트를 리턴해준다.
     *
     * @param isNight 나이트 모드 여부
     * @param isBlur 블러 적용 여부
     * @return 알파 값 세트
     */
    fun getAlphaSet(isNight: Boolean, isBlur: Boolean): List<Float> {
        // The combined case must be checked first, otherwise the night branch would catch it and
        // the blur setting would be ignored.
        return if (isNight && isBlur) {
            blurNightAlphaSet
        } else if (isNight) {
            nightAlphaSet
        } else if (isBlur) {
            blurAlphaSet
        } else {
            defaultAlphaSet
        }
    }
}
