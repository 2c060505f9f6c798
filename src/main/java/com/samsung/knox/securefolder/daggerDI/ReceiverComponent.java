/*
 * Dagger subcomponent with member-injection methods for three receiver-side classes; each inject
 * call fills the @Inject members of the object passed in from the graph's bindings.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.common.tips.InstallationReminderTipBoot;
import com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiverBoot;
import com.samsung.knox.securefolder.policyagent.PolicyEngine;

import dagger.Subcomponent;

@Subcomponent
public interface ReceiverComponent {

    void inject(ShortcutReceiverBoot shortcutReceiverBoot);

    void inject(PolicyEngine policyEngine);

    void inject(InstallationReminderTipBoot installationReminderTipBoot);
}
