/*
 * Builds one IME options string that joins two disable flags with a semicolon.
 */
package com.samsung.knox.securefolder.common.constant

object ImeConst {
    private const val DISABLE_EMOTICON_FLAG = "disableEmoticonInput=true"
    private const val DISABLE_IMAGE_FLAG = "disableImage=true"

    const val CUSTOMIZE_IME_OPTIONS = "$DISABLE_EMOTICON_FLAG;$DISABLE_IMAGE_FLAG"
}
