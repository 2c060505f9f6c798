/*
 * Resets the setup state held in ContainerCreationInfo along with its own parser and params, and
 * reports a password quality that is always complex.
 */
package com.samsung.knox.securefolder.setup.model

import android.app.admin.DevicePolicyManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl

object ContainerCreationHelper {

    /**
     * Copied once from ContainerCreationInfo when this object initializes, so later changes to
     * either property don't reach the other.
     */
    var containerCreationParams: SfwContainerCreationParams? =
        ContainerCreationInfo.containerCreationParams
    var policyParser: PolicyParser = PolicyParserImpl()

    fun resetCreationInfo() {
        //Initialize object
        containerCreationParams = null
        policyParser = PolicyParserImpl()

        //Editable fields
        ContainerCreationInfo.apply {
            knoxName = null
            pass = null
            passwordType = 0
            backupPin = null
            // Inside apply this resolves to ContainerCreationInfo's property; securityTimeOut,
            // isRestore and biometricsInfo are left unchanged.
            containerCreationParams = null
            simplePassword = false
        }
    }

    fun getPasswordQuality(): Int {
        return DevicePolicyManager.PASSWORD_QUALITY_COMPLEX
    }
}
