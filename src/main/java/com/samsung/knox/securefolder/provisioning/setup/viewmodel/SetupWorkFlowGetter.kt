/*
 * Declares one call that returns the setup workflow to run.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.AbstractSetupWorkFlow

interface SetupWorkFlowGetter {
    fun getWorkFlow() : AbstractSetupWorkFlow
}
