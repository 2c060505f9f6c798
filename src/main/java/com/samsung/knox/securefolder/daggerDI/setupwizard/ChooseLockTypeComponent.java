/*
 * Subcomponent that injects the lock password screen. Its builder binds a password quality int
 * under the name password_quality, which must be set before build.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardChooseLockPassword2;

import dagger.BindsInstance;
import dagger.Subcomponent;

import javax.inject.Named;

@Subcomponent
public interface ChooseLockTypeComponent {
    void inject(SetupWizardChooseLockPassword2 comp);

    @Subcomponent.Builder
    interface Builder {
        ChooseLockTypeComponent build();
        @BindsInstance
        Builder setPasswordType(@Named("password_quality") int type);
    }
}
