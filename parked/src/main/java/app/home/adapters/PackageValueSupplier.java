/*
 * Lets a PackageViewModel step be passed around as a call with no arguments: invoke runs the
 * static action picked by the constructor's selector on the stored view model and returns its
 * result.
 */
package app.home.adapters;

import com.samsung.knox.securefolder.launcher.home.viewmodel.PackageViewModel;

import ue.a_2;

// Runs the view model action chosen by selector.
public final class PackageValueSupplier implements a_2 {
    public final int selector;
    public final PackageViewModel receiver;

    public PackageValueSupplier(PackageViewModel receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        // Selector 0 unregisters and unbinds, 1 starts the package load, 2 creates the launcher
        // apps helper, and any other value registers and rebinds.
        return this.selector != 0 ? (this.selector != 1 ? (this.selector != 2 ? PackageViewModel.invokeRegisterAndRebind(this.receiver) : PackageViewModel.createLauncherAppsHelper(this.receiver)) : PackageViewModel.invokeStartPackageLoad(this.receiver)) : PackageViewModel.invokeUnregisterAndUnbind(this.receiver);
    }
}
