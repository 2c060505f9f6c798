/*
 * Exception carrying a message for a failed provisioning step.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

class ProvisioningException(msg: String) : Exception(msg)
