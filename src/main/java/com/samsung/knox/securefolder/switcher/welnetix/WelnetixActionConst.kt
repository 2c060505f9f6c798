package com.samsung.knox.securefolder.switcher.welnetix

/**
 * contains action names and result values.
 */
object WelnetixActionConst {
    /**
     * action of making Secure folder visible.
     */
    const val ACTION_SECURE_FOLDER_ON = "SecureFolderOn"
    /**
     * action of making Secure folder invisible.
     */
    const val ACTION_SECURE_FOLDER_OFF = "SecureFolderOff"
    /**
     * action of making Secure folder create.
     */
    const val ACTION_SECURE_FOLDER_CREATE = "GoToCreateSecureFolder"

    /**
     * Key of the result in the JSON sent to Welnetix; the create action always puts the number 0
     * here, not one of the string values below.
     */
    const val EXTRA_RESULT = "result"
    /**
     * success
     */
    const val VALUE_SUCCESS = "true"
    /**
     * failure: processing failed due to some of unknown reason.
     */
    const val VALUE_FAILURE = "false"
    /**
     * noop: request is already set, so don't need to do anything.
     */
    const val VALUE_NOOP = "AlreadySet"
    /**
     * not applicable: request is forbidden
     */
    const val VALUE_NOT_APPLICABLE = "NotApplicable"

    /**
     * Name of intent extra which is used when [ACTION_SECURE_FOLDER_ON] or [ACTION_SECURE_FOLDER_OFF] is requested by Welnetix.
     */
    const val EXTRA_SHOW_SECURE_FOLDER = "SECURE_FOLDER_HIDDEN"
}
