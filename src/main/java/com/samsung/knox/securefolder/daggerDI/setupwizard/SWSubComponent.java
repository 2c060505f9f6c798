/*
 * Subcomponent that injects the setup wizard's activities and creation service, and opens a
 * lock-type child component through its builder. A ChooseLockTypeComponent obtained here inherits
 * this graph's bindings and adds only the password quality value.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.service.SecureFolderCreationService;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeDeciderActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeSettingActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ProvisioningActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardSetPatternActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.WelcomeActivity;

import dagger.Subcomponent;

@Subcomponent
public interface SWSubComponent {
    /**
     * Returns a fresh builder on each call; set the password type before calling build.
     */
    ChooseLockTypeComponent.Builder getChooseLockTypeComponentBuilder();
    void inject(ProvisioningActivity comp);
    void inject(WelcomeActivity comp);
    void inject(LockTypeSettingActivity comp);
    void inject(LockTypeDeciderActivity comp);
    void inject(SetupWizardSetPatternActivity comp);
    void inject(SecureFolderCreationService service);
}
