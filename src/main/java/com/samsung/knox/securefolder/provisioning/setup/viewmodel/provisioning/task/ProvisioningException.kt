package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

/**
 * The exception object for the failure of provisioning
 * @param msg the error message object
 */
class ProvisioningException(msg: String) : Exception(msg)
