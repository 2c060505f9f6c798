/*
 * No-argument supplier that builds one debug-screen piece from a DebugScreenViewModel, chosen by
 * kind. Kinds 0 to 3 create the configuration, installation, logging and development sections.
 * Kinds 4 to 7 create the live-data counterpart of the same section, so kind n pairs with kind
 * n+4.
 */
package app.debug;

import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.DebugScreenViewModel;

import ue.a_2;

public final class DebugScreenSupplier implements a_2 {
    public final int kind;

    public final DebugScreenViewModel viewModel;

    /**
     * The view model is kept for the supplier's life and passed to the chosen lambda on every
     * call.
     */
    public DebugScreenSupplier(DebugScreenViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // ue.a_2
    public Object invoke() {
        // Kind is not range-checked. Any value outside 0 to 6, including negatives, yields the
        // development live data.
        switch (this.kind) {
            case 0:
                Object configuration = DebugScreenViewModel.createConfiguration$lambda$2(this.viewModel);
                return configuration;
            case 1:
                Object installation = DebugScreenViewModel.createInstallation$lambda$4(this.viewModel);
                return installation;
            case 2:
                Object logging = DebugScreenViewModel.createLogging$lambda$6(this.viewModel);
                return logging;
            case 3:
                Object development = DebugScreenViewModel.createDevelopment$lambda$8(this.viewModel);
                return development;
            case 4:
                Object configurationLiveData = DebugScreenViewModel.createConfigurationLiveData$lambda$3(this.viewModel);
                return configurationLiveData;
            case 5:
                Object installationLiveData = DebugScreenViewModel.createInstallationLiveData$lambda$5(this.viewModel);
                return installationLiveData;
            case 6:
                Object loggingLiveData = DebugScreenViewModel.createLoggingLiveData$lambda$7(this.viewModel);
                return loggingLiveData;
            default:
                Object developmentLiveData = DebugScreenViewModel.createDevelopmentLiveData$lambda$9(this.viewModel);
                return developmentLiveData;
        }
    }
}
