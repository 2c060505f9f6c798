/*
 * Supplies localized setup screen titles and picks the validation message for a PIN stage.
 */
package com.samsung.knox.securefolder.setup.util

interface SetupStringHelper {

    val lockPinTitle: String
    val lockPatternTitle: String
    val secureFolderOnPermission: String

    fun getValidateResultString(error: Int, stage: PinStage): String
}
