/*
 * The contract each PasswordState stage implements for its label, messages and Next rule.
 */
package com.samsung.knox.securefolder.provisioning.setup.type

interface PasswordStateProperty {
    fun getRightButtonText(): String

    fun getSmallErrorString(): String

    fun getValidateSuccessString(): String

    fun getNextEnable(validateResult: Int, passText: String): Boolean
}
