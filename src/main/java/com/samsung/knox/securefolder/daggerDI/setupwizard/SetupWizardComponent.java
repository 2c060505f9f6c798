/*
 * Parent entry point that opens the wizard subcomponent and the root-activity component builder.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard;

import dagger.Subcomponent;

@Subcomponent
public interface SetupWizardComponent {
    SWSubComponent getSWSubComponent();
    RootActivityComponent.Builder getRootActivityComponentBuilder();
}
