/*
 * Holds the one ranking field callers read: whether a badge may show.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface RankingWrapper {
    var showBadge: Boolean
}
