/*
 * Stores the badge flag in a private field that starts false.
 */
package com.samsung.knox.securefolder.common.wrapper.android

class RankingWrapperImpl : RankingWrapper {
    private var mShowBadge = false
    override var showBadge: Boolean
        get() = mShowBadge
        set(showBadge) {
            mShowBadge = showBadge
        }
}
