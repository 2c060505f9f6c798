/*
 * Dagger subcomponent for the switcher flow that adds the SemLockPatternUtilsModule bindings. It
 * exposes the setup wizard component, the start folder and move content models, and the switcher
 * controller, and it can inject fields into SwitchAliasActivity2.
 */
package com.samsung.knox.securefolder.daggerDI.switcher;

import android.content.Intent;

import com.samsung.knox.securefolder.daggerDI.setupwizard.SetupWizardComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule;
import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartFolderModel;
import com.samsung.knox.securefolder.presentation.switcher.view.SwitchAliasActivity2;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent(
        modules = SemLockPatternUtilsModule.class
)
public interface SwitcherComponent {

    SetupWizardComponent getSetupWizardComponentBuilder();

    StartFolderModel getStartFolderModel();

    MoveContentModel getMoveContentModel();

    SwitcherController getSwitcherController();

    void inject(SwitchAliasActivity2 switchAliasActivity2);


    @Subcomponent.Builder
    interface Builder {

        Builder setSemLockPatternModule(SemLockPatternUtilsModule semLockPatternUtilsModule);

        /**
         * Binds the given Intent into this subcomponent's graph so that dependencies can request
         * it directly; it must be set before build().
         */
        @BindsInstance
        Builder setIntent(Intent intent);

        SwitcherComponent build();
    }

}
