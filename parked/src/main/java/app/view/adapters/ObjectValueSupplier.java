/*
 * Gathers many unrelated lookups that take no arguments behind one class. The constructor stores a
 * selector and an untyped target, and invoke casts the target to the type that the selector's case
 * expects before calling an accessor on it. Callers must pair each selector with a target of the
 * matching type, because a mismatch only shows up at invoke as a ClassCastException. No result is
 * kept here, so each invoke makes the call again.
 */
package app.view.adapters;

import android.content.Intent;

import androidx.work.Worker;

import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRestoreImpl;
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.RequestTokenTaskImpl;
import com.samsung.knox.securefolder.common.view.RoundedCornerFrameLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerLinearLayout;
import com.samsung.knox.securefolder.common.view.RoundedCornerNestedScrollView;
import com.samsung.knox.securefolder.common.view.RoundedCornerRecyclerView;
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl;
import com.samsung.knox.securefolder.common.wrapper.samsung.EngineeringModeManagerWrapperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.FolderViewModel;
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel;
import com.samsung.knox.securefolder.launcher.home.viewmodel.PasswordQualityViewModel;
import com.samsung.knox.securefolder.launcher.home.viewmodel.TipViewModel;
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionOptionHelperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.QuickMenu;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartMoveWorkImpl;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.AbstractSetupWorkFlow;
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstallHelperImpl;
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogClickListener;
import com.samsung.knox.securefolder.settings.helper.string.BiometricStateCheckerImpl;
import com.samsung.knox.securefolder.settings.helper.string.FingerprintString;

import ue.a_2;

// Supplies a value from the target object; selector picks the target type and method.
public final class ObjectValueSupplier implements a_2 {
    /**
     * Fixed for each instance. Values 0 to 21 have their own case, and any other value, including
     * negatives, falls through to the FingerprintString lookup after the switch.
     */
    public final int selector;
    /**
     * Held as Object so that one class can serve every case; its real type is dictated by the
     * selector, for example a RoundedCornerLinearLayout for 1 or an Intent for 9.
     */
    public final Object target;

    /**
     * Takes the selector first and the target second, the reverse of the other suppliers here,
     * which take the receiver first.
     */
    public ObjectValueSupplier(int n, Object object) {
        this.selector = n;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        int n = this.selector;
        switch (n) {
            case 0: {
                // Cases 0 to 3 share one method name across four rounded-corner view types, so the
                // cast, not the name, decides which class's createRoundedCorner runs.
                return RoundedCornerFrameLayout.createRoundedCorner((RoundedCornerFrameLayout)this.target);
            }
            case 1: {
                return RoundedCornerLinearLayout.createRoundedCorner((RoundedCornerLinearLayout)this.target);
            }
            case 2: {
                return RoundedCornerNestedScrollView.createRoundedCorner((RoundedCornerNestedScrollView)this.target);
            }
            case 3: {
                return RoundedCornerRecyclerView.createRoundedCorner((RoundedCornerRecyclerView)this.target);
            }
            case 4: {
                return FolderViewModel.resolveApplicationName((FolderViewModel)this.target);
            }
            case 5: {
                return LauncherStateViewModel.createViewModelScope((LauncherStateViewModel)this.target);
            }
            case 6: {
                // Cases 6, 7, 10 and 16 read the main user id from different owners, while 21 and
                // the fallback call readMyUserId; the selector chooses the owner as well as the
                // method.
                return PasswordQualityViewModel.readMainUserId((PasswordQualityViewModel)this.target);
            }
            case 7: {
                return TipViewModel.readMainUserId((TipViewModel)this.target);
            }
            case 8: {
                return StartMoveWorkImpl.resolveMainUserId((StartMoveWorkImpl)this.target);
            }
            case 9: {
                // Here the target is an Intent rather than a StartMoveWorkImpl, so the move
                // parameters are built from the Intent passed in.
                return StartMoveWorkImpl.createMoveParameters((Intent)this.target);
            }
            case 10: {
                return FilesBackupAsUninstallHelperImpl.readMainUserId((FilesBackupAsUninstallHelperImpl)this.target);
            }
            case 11: {
                return CloudRestoreImpl.getDownloadDirectoryOf((CloudRestoreImpl)this.target);
            }
            case 12: {
                return EnterpriseKnoxManagerWrapperImpl.getMainUserHandle((EnterpriseKnoxManagerWrapperImpl)this.target);
            }
            case 13: {
                return LauncherStateHelperImpl.createSelectionHelper((LauncherStateHelperImpl)this.target);
            }
            case 14: {
                return SelectionOptionHelperImpl.resolveSecureFolderUserHandle((SelectionOptionHelperImpl)this.target);
            }
            case 15: {
                return AbstractSetupWorkFlow.getFlowWorkList((AbstractSetupWorkFlow)this.target);
            }
            case 16: {
                return NetworkDialogClickListener.readMainUserId((NetworkDialogClickListener)this.target);
            }
            case 17: {
                // The one case that calls an instance method on the target rather than a static
                // accessor.
                return ((Worker)this.target).a();
            }
            case 18: {
                return RequestTokenTaskImpl.createSamsungAccountCallback((RequestTokenTaskImpl)this.target);
            }
            case 19: {
                return EngineeringModeManagerWrapperImpl.createEngineeringModeManager((EngineeringModeManagerWrapperImpl)this.target);
            }
            case 20: {
                return QuickMenu.scaledTouchSlopOf((QuickMenu)this.target);
            }
            case 21: {
                return BiometricStateCheckerImpl.readMyUserId((BiometricStateCheckerImpl)this.target);
            }
        }
        // Reached for 22 and for every value the switch does not list, so a wrong selector ends
        // here with a ClassCastException unless the target happens to be a FingerprintString.
        return FingerprintString.readMyUserId((FingerprintString)this.target);
    }
}
