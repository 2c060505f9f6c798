/*
 * Lets each SetupInitiator constant supply its own setup workflow.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import com.samsung.knox.securefolder.setup.viewmodel.workflow.AbstractSetupWorkFlow

interface SetupWorkFlowGetter {
    fun getWorkFlow(): AbstractSetupWorkFlow
}
