/*
 * Subcomponent for the setup flow's root activity. Its builder binds the running Activity and an
 * int named initiator, and the presenter and creation-parameter modules supply the rest. Besides
 * injecting RootActivity, it hands out each setup stage object and the creation use case directly,
 * so code holding the component can fetch a stage without field injection.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import android.app.Activity;

import com.samsung.knox.securefolder.daggerDI.setupwizard.module.CreationParamModule;
import com.samsung.knox.securefolder.daggerDI.setupwizard.module.RootActivityPresenterModule;
import com.samsung.knox.securefolder.domain.interactors.setupwizard.SecureFolderCreationUseCase;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.LockTypeSettingsActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.OnBoardingPermissionStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SmartSwitchDataRestoreStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartFolderContainerStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartSecureFolderSettingsStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.WelcomeActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.RootActivity;

import dagger.BindsInstance;
import dagger.Subcomponent;

import javax.inject.Named;

@Subcomponent(modules = {RootActivityPresenterModule.class, CreationParamModule.class})
public interface RootActivityComponent {
    // Returns the same Activity passed to setActivity.
    Activity getActivity();
    StartSecureFolderSettingsStage getStartSecureFolderSettingsStage();
    WelcomeActivityStage getWelcomeActivityStage();
    LockTypeSettingsActivityStage getLockTypeSettingsActivityStage();
    StartFolderContainerStage getStartFolderContainerStage();
    OnBoardingPermissionStage getOnBoardingPermissionStage();
    ProvisioningActivityStage getProvisioningActivityStage();
    SmartSwitchDataRestoreStage getSmartSwitchDataRestoreStage();
    SecureFolderCreationUseCase getCreationUseCase();
    void inject(RootActivity rootActivity);

    @Subcomponent.Builder
    interface Builder {
        RootActivityComponent build();
        @BindsInstance
        Builder setActivity(Activity activity);

        /**
         * Both builder setters must be called before build, or build fails with
         * IllegalStateException; the int reaches injected code under the name initiator.
         */
        @BindsInstance
        @Named("initiator")
        Builder creationInitiator(int initiator);
    }
}
