package com.samsung.knox.securefolder.common.model

/**
 * Window inset sizes in pixels, one for each edge.
 */
data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
