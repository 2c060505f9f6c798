/*
 * Serves thirty different no-argument producers from one class. The constructor stores an id and
 * an untyped receiver, and invoke() casts the receiver to the type that id expects and returns a
 * value from it. Most ids call a static method of the receiver's own class with the receiver. A
 * few do the work inline: they build a map, return an iterator, pass an array to k_2.g, or call
 * getLifecycle().a() on an owner. The caller must pair each id with a receiver of the matching
 * type, since nothing checks the pairing before the cast.
 */
package app.fileTransfer.init;

import androidx.lifecycle.b0_2;

import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileDatabase_Impl;
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepositoryImpl;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.SmartSwitchMoveTask;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.SmartSwitchRestoreTask;
import com.samsung.knox.securefolder.common.helper.AbstractApplicationInfoUtil;
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelperImpl;
import com.samsung.knox.securefolder.common.helper.DemoModeCheckerImpl;
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelperImpl;
import com.samsung.knox.securefolder.common.helper.IconTransferImpl;
import com.samsung.knox.securefolder.common.helper.ReceiverComponentHelperImpl;
import com.samsung.knox.securefolder.common.helper.ShortcutStateHelperImpl;
import com.samsung.knox.securefolder.common.helper.TileStateHelperImpl;
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingAccountHelperImpl;
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase;
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestionImpl;
import com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity;
import com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.GalleryFileTransfer;
import com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity;
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFileImpl;
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderHelperImpl;
import com.samsung.knox.securefolder.settings.view.fragment.AboutFragment;
import com.samsung.knox.securefolder.settings.view.preference.SettingPreferenceImpl;
import com.samsung.knox.securefolder.settings.view.preference.SettingSwitchPreferenceImpl;
import com.samsung.knox.securefolder.settings.viewmodel.AboutActivityViewModel;
import com.samsung.knox.securefolder.settings.viewmodel.UninstallBackupViewModel;

import ge.o_2;

import k3.f_2;

import ve.k_2;

import java.util.HashMap;
import java.util.List;

// Produces the value selected by id from the receiver, which is cast to the type that id expects.
public final class HelperInitializerSupplier implements ue.a_2 {

    /**
     * Declared as Object because its type depends on id; it is read only by invoke() and never
     * replaced.
     */
    public final Object receiver;
    public final int id;

    /**
     * Unlike the other suppliers, this constructor takes the id first and the receiver second.
     */
    public HelperInitializerSupplier(int n, Object object) {
        this.id = n;
        this.receiver = object;
    }

    @Override
    public final Object invoke() {
        // Each branch casts receiver itself, so a receiver of the wrong type for its id throws
        // ClassCastException on the first invoke() rather than at construction; for example, id 27
        // with a ScanFileImpl fails at the AboutActivityViewModel cast.
        switch (this.id) {
            default: {
                // Chosen for any id outside 0..28, so an unexpected id treats receiver as a
                // SecMediaProviderHelperImpl.
                return SecMediaProviderHelperImpl.createLazyValue((SecMediaProviderHelperImpl)this.receiver);
            }
            case 28: {
                return UninstallBackupViewModel.createLazyValue((UninstallBackupViewModel)this.receiver);
            }
            case 27: {
                return AboutActivityViewModel.createLazyValue((AboutActivityViewModel)this.receiver);
            }
            case 26: {
                return ScanFileImpl.createLazyValue((ScanFileImpl)this.receiver);
            }
            case 25: {
                return SmartSwitchRestoreTask.createLazyValue((SmartSwitchRestoreTask)this.receiver);
            }
            case 24: {
                return SmartSwitchMoveTask.createLazyValue((SmartSwitchMoveTask)this.receiver);
            }
            case 23: {
                // Registers an observer on the owner's lifecycle.
                b0_2 owner = (f_2)this.receiver;
                // The receiver is cast to f_2 and held as b0_2, whose getLifecycle() is used. Each
                // invoke() with id 23 builds a fresh k3.a_2 from 0 and the owner and passes it to
                // a(), then returns o_2.a rather than a value derived from that call.
                owner.getLifecycle().a(new k3.a_2(0, owner));
                return o_2.a;
            }
            case 22: {
                return MoveToKnoxGateActivity.obtainLazyValue((MoveToKnoxGateActivity)this.receiver);
            }
            case 21: {
                return AISuggestionImpl.resolveLazyValue((AISuggestionImpl)this.receiver);
            }
            case 20: {
                return SaLoggingAccountHelperImpl.createLazyValue((SaLoggingAccountHelperImpl)this.receiver);
            }
            case 19: {
                return RestoreFileRepositoryImpl.createLazyValue((RestoreFileRepositoryImpl)this.receiver);
            }
            case 18: {
                return RestoreFileDatabase_Impl.buildLazyValue((RestoreFileDatabase_Impl)this.receiver);
            }
            case 17: {
                return ShortcutActivity.obtainLazyValue((ShortcutActivity)this.receiver);
            }
            case 16: {
                return SecureFolderShortcutActivity.obtainLazyValue((SecureFolderShortcutActivity)this.receiver);
            }
            case 15: {
                return ViewModelBase.createLazyValue((ViewModelBase)this.receiver);
            }
            case 14: {
                return TileStateHelperImpl.createLazyValue((TileStateHelperImpl)this.receiver);
            }
            case 13: {
                return ShortcutStateHelperImpl.createLazyValue((ShortcutStateHelperImpl)this.receiver);
            }
            case 12: {
                return ReceiverComponentHelperImpl.createLazyValue((ReceiverComponentHelperImpl)this.receiver);
            }
            case 11: {
                return IconTransferImpl.createLazyValue((IconTransferImpl)this.receiver);
            }
            case 10: {
                return HideSecureFolderOnShareSheetHelperImpl.createLazyValue((HideSecureFolderOnShareSheetHelperImpl)this.receiver);
            }
            case 9: {
                return DemoModeCheckerImpl.createLazyValue((DemoModeCheckerImpl)this.receiver);
            }
            case 8: {
                return AllowBackgroundActivityWhileLockedHelperImpl.resolveLazyValue((AllowBackgroundActivityWhileLockedHelperImpl)this.receiver);
            }
            case 7: {
                return AbstractApplicationInfoUtil.createLazyValue((AbstractApplicationInfoUtil)this.receiver);
            }
            case 6: {
                // Maps each entry's g() value to its d() value.
                List list = ((i2.c_2)this.receiver).a.a();
                // A new map is built on every invoke(), so separate calls never share one result.
                HashMap map = new HashMap<>();
                // The raw list is cast element by element to k2.c_2, so an element of another type
                // throws ClassCastException partway through, after earlier entries were already
                // put.
                for (k2.c_2 entry : (List<k2.c_2>) list) {
                    // Put replaces on a repeated g() key, so with duplicates the last entry in
                    // list order wins; an empty list gives an empty map.
                    map.put(entry.g(), entry.d());
                }
                return map;
            }
            case 5: {
                // Asks the receiver for an iterator on each invoke(); the supplier keeps no
                // iterator of its own between calls.
                return ((Iterable)this.receiver).iterator();
            }
            case 4: {
                // The receiver must be an array of reference type, because a primitive array such
                // as int[] fails the Object[] cast.
                return k_2.g((Object[])this.receiver);
            }
            case 3: {
                return SettingSwitchPreferenceImpl.resolveLazyValue((SettingSwitchPreferenceImpl)this.receiver);
            }
            case 2: {
                return SettingPreferenceImpl.createLazyValue((SettingPreferenceImpl)this.receiver);
            }
            case 1: {
                return AboutFragment.fetchLazyValue((AboutFragment)this.receiver);
            }
            // Id 0 has no statements, so it exits the switch to the GalleryFileTransfer call
            // below, the only path that reaches it.
            case 0: 
        }
        return GalleryFileTransfer.createLazyValue((GalleryFileTransfer)this.receiver);
    }
}
