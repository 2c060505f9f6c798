/*
 * Returns a value from a MoveToHomeView on each call: index 0 resolves the folder view model, 1
 * the launcher state view model, and any other index the view binding.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.MoveToHomeView;

import ue.a_2;

public final class MoveToHomeViewSupplier implements a_2 {
    public final int index;
    public final MoveToHomeView view;

    public MoveToHomeViewSupplier(MoveToHomeView moveToHomeView, int index) {
        this.index = index;
        this.view = moveToHomeView;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object resolveViewBinding;
        int index = this.index;
        MoveToHomeView moveToHomeView = this.view;
        // Index values other than 0 and 1, negative ones included, all return the view binding
        // rather than throwing.
        switch (index) {
            case 0:
                resolveViewBinding = MoveToHomeView.resolveFolderViewModel(moveToHomeView);
                return resolveViewBinding;
            case 1:
                resolveViewBinding = MoveToHomeView.resolveLauncherStateViewModel(moveToHomeView);
                return resolveViewBinding;
            default:
                resolveViewBinding = MoveToHomeView.resolveViewBinding(moveToHomeView);
                return resolveViewBinding;
        }
    }
}
