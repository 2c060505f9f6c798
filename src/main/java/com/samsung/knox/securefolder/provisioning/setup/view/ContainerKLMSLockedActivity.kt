/*
 * Declares an activity with no behaviour beyond the platform Activity.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity

class ContainerKLMSLockedActivity : Activity() {
}
