/*
 * Holds a deferred call: a kind plus two untyped arguments fixed at construction, run when
 * invoke() is called. invoke() casts both arguments to the types that kind expects and performs
 * one action. The actions are removing a key from the shared network callback, removing a listener
 * from a tracker, a work-database transaction, a ViewModel lookup through Koin, and forwarding to
 * various static helpers. Callers must pair each kind with matching argument types, or the casts
 * throw ClassCastException.
 */
package net.sydalia;

import app.work.z_2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.f1_2;
import androidx.work.impl.WorkDatabase;

import com.samsung.knox.securefolder.backupandrestore.model.RestoreException;
import com.samsung.knox.securefolder.backupandrestore.widget.RestoreErrorDialog;
import com.samsung.knox.securefolder.common.customize.CustomizeIcon;
import com.samsung.knox.securefolder.launcher.customize.CustomizeHelperImpl;
import com.samsung.knox.securefolder.launcher.databinding.EditFolderNameBinding;
import com.samsung.knox.securefolder.launcher.home.view.DragItemViewHolder;
import com.samsung.knox.securefolder.launcher.home.view.FolderActivity;
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelperImpl;
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent;
import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogImpl;
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogType;

import e3.e0_2;

import ge.o_2;

import app.work.store.u_2;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import ve.k_2;

import z3.x_2;

// The kind selects which deferred action invoke() runs on the two stored arguments.
public final class ActionWrapper implements ue.a_2 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public ActionWrapper(int i, Object obj, Object obj2) {
        this.kind = i;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.arg1;
        Object obj2 = this.arg2;
        switch (this.kind) {
            case 0:
                f1_2 callbackKey = (f1_2) obj;
                ConnectivityManager connectivityManager = (ConnectivityManager) obj2;
                // Removing the key, testing for empty and resetting lastState and registered all
                // happen under SharedNetworkCallback.lock, as one step for any other code holding
                // that lock. The system callback is unregistered only when the last key leaves.
                // For example, with two keys registered, the first invoke only shrinks the map and
                // the second unregisters.
                synchronized (SharedNetworkCallback.lock) {
                    Map map = SharedNetworkCallback.listeners;
                    map.remove(callbackKey);
                    if (map.isEmpty()) {
                        x_2.d().a(ConstraintsTracker.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.networkCallback);
                        SharedNetworkCallback.lastState = null;
                        SharedNetworkCallback.registered = false;
                    }
                }
                return o_2.a;
            case 1:
                return PopupLayout.inflateBinding((Context) obj, (PopupLayout) obj2);
            case 2:
                e4.b_2 controller = (e4.b_2) obj;
                e4.a_2 listener = (e4.a_2) obj2;
                f4.f_2 tracker = controller.a;
                // getClass() throws NullPointerException before the lock is taken if controller.a
                // is null.
                tracker.getClass();
                synchronized (tracker.c) {
                    // tracker.d() is called only when this call actually removed the listener and
                    // left the set empty; removing an absent listener changes nothing.
                    if (tracker.d.remove(listener)) {
                        if (tracker.d.isEmpty()) {
                            tracker.d();
                        }
                    }
                }
                return o_2.a;
            case 3:
                z_2 workManager = (z_2) obj;
                UUID uuid = (UUID) obj2;
                e0_2 database = workManager.c;
                // k_2.d is given the database value along with the label "getWorkDatabase(...)".
                k_2.d("getWorkDatabase(...)", database);
                database.runInTransaction(new a4.f_2(7, workManager, uuid));
                // This call runs only after runInTransaction has returned, and receives the
                // manager's b, c and e fields.
                a4.l_2.b(workManager.b, workManager.c, workManager.e);
                return o_2.a;
            case 4:
                return ((u_2) obj).invoke((WorkDatabase) obj2);
            case 5:
                return CustomizeHelperImpl.applyIconChange((CustomizeHelperImpl) obj, (CustomizeIcon) obj2);
            case 6:
                return CustomizeHelperImpl.iconChangedCheck((CustomizeHelperImpl) obj, (byte[]) obj2);
            case 7:
                ViewModelStoreOwner owner = (ViewModelStoreOwner) obj;
                Class cls = (Class) obj2;
                ViewModelStore viewModelStore = owner.getViewModelStore();
                // Owners that are b.o_2 supply their own creation extras; every other owner gets
                // o1.a_2.b.
                o1.b_2 extras = owner instanceof b.o_2 ? ((b.o_2) owner).getDefaultViewModelCreationExtras() : o1.a_2.b;
                wi.a_2 koin = yi.a_2.b;
                // yi.a_2.b is null until Koin has been started, so this kind fails at once instead
                // of resolving a ViewModel.
                if (koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                return hi.c_2.U(ce.c_2.B(cls), viewModelStore, extras, null, koin.c.d, null);
            case 8:
                return RestoreErrorDialog.createErrorDialog((RestoreErrorDialog) obj, (RestoreException) obj2);
            case 9:
                return DragItemViewHolder.createFolderRingDrawable((DragItemViewHolder) obj, (View) obj2);
            case 10:
                return FolderActivity.unfocusFolderName((FolderActivity) obj, (EditFolderNameBinding) obj2);
            case 11:
                return LauncherStateHelperImpl.notifyStateEventListeners((List) obj, (StateEvent) obj2);
            // Any kind outside 0 to 11, negatives included, builds the network dialog.
            default:
                return NetworkDialogImpl.createDialogBuilder((Context) obj, (NetworkDialogType) obj2);
        }
    }
}
