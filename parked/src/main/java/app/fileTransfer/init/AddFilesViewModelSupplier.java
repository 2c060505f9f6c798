package app.fileTransfer.init;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel;

import ue.a_2;

// Produces the view model value selected by id.
public final class AddFilesViewModelSupplier implements a_2 {

    public final AddFilesViewModel viewModel;
    /**
     * Only 0 selects resolveLazyValue. Any other value, negatives included, selects
     * createLazyValue.
     */
    public final int id;

    public AddFilesViewModelSupplier(AddFilesViewModel addFilesViewModel, int n) {
        this.id = n;
        this.viewModel = addFilesViewModel;
    }

    @Override
    public final Object invoke() {
        // No result is kept here, so each invoke calls through again.
        switch (this.id) {
            default: {
                return AddFilesViewModel.createLazyValue(this.viewModel);
            }
            case 0: 
        }
        return AddFilesViewModel.resolveLazyValue(this.viewModel);
    }
}
