/*
 * Routes a one-argument callback to one of many unrelated handlers, picked by an integer kind that
 * is fixed at construction together with the target object the handler works on. invoke casts the
 * target and the argument to the types the chosen kind expects, so pairing a kind with the wrong
 * target or argument fails with ClassCastException at call time. Most kinds forward to a static
 * handler on the target's class. A few do the work inline: storing a database, building an open
 * helper, loading tagged work specs over SQL, forwarding a picker's all-state, and forwarding or
 * rounding rectangles.
 */
package androidx.picker.features.composable.title;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.picker.features.composable.left.ComposableCheckBoxViewHolder;
import androidx.picker.features.composable.left.ComposableRadioButtonViewHolder;
import androidx.picker.features.composable.widget.ComposableAllAppSwitchViewHolder;
import androidx.picker.features.composable.widget.ComposableSwitchViewHolder;

import checks.Intrinsics;

import collections.BaseCollection;
import collections.MapUtils;

import com.samsung.knox.securefolder.common.ext.AutoClearedValue;
import com.samsung.knox.securefolder.common.ext.AutoClearedValue$1;
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtilImpl;
import com.samsung.knox.securefolder.launcher.addapps.view.HiddenAppsActivity;
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeProviderCountHelperImpl;
import com.samsung.knox.securefolder.launcher.model.AppInfo;
import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;
import com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity;
import com.samsung.knox.securefolder.provisioning.caller.OnRetailModeResetCompleteMethod;
import com.samsung.knox.securefolder.provisioning.receiver.LoginAccountChangedReceiver;
import com.samsung.knox.securefolder.provisioning.view.FloatingPermissionsActivity;
import com.samsung.knox.securefolder.provisioning.viewmodel.CustomTileDialogViewModel;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.CategoryFragment;
import com.samsung.knox.securefolder.settings.view.activity.AboutActivity;
import com.samsung.knox.securefolder.settings.view.activity.QuickSwitchActivity;
import com.samsung.knox.securefolder.settings.view.fragment.UninstallBackupFailDialogFragment;
import com.samsung.knox.securefolder.settings.viewmodel.SettingsGateActivityViewModel;
import com.samsung.knox.securefolder.switcher.SecureFolderTile;
import com.samsung.knox.securefolder.util.ExternalAccessProviderCallerImpl;
import com.samsung.knox.securefolder.util.StartLauncherActivityHelperImpl;

import core.Unit;

import database.Database;
import database.DatabaseConfig;
import database.DatabaseHolder;

import floating.BoundsHost;

import functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import maps.CompactMap;

import network.NetworkRequestSpec;

import app.picker2.AppPickerView;
import app.picker2.PickerStateListener;
import app.picker2.TargetDelegate;

import pickerstate.StateAllDispatcher;

import rect.RectForwarder;

import shared.SharedUtils;

import app.sqlite.SqlConnection;
import sqlite.SqlStatement;

import supportdb.SupportDatabase;

import work.BackoffMode;
import work.NetworkKind;
import work.WorkConstraints;
import work.WorkData;
import work.WorkState;

import workdata.DataConverter;

import app.work.store.WorkInfoPojo;
import workstore.WorkSpecQueries;

// Single-argument callback; kind selects the handler that receives the target and the argument.
public final class CallbackDispatcher implements Function1 {
    /**
     * Values 0 to 28 each have their own case; any other value, negatives included, falls through
     * to the default start-launcher handler.
     */
    public final int kind;
    /**
     * Receiver for the selected handler; its runtime type must match the cast in the case that
     * kind selects.
     */
    public final Object target;

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        // Each case returns its result straight to the caller; cases that only cause side effects
        // return Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                return ComposableTitleViewHolder.onTitleTextChanged((ComposableTitleViewHolder) this.target, (String) obj);
            case 1:
                return ComposableAllAppSwitchViewHolder.onCheckedChanged((ComposableAllAppSwitchViewHolder) this.target, (Boolean) obj);
            case 2:
                return ComposableSwitchViewHolder.onCheckedChanged((ComposableSwitchViewHolder) this.target, (Boolean) obj);
            case 3:
                return LoginAccountChangedReceiver.onResult((LoginAccountChangedReceiver) this.target, (Integer) obj);
            case 4:
                return HiddenAppsActivity.onResult((HiddenAppsActivity) this.target, (Integer) obj);
            case 5:
                return PopupLayout.onEvent((PopupLayout) this.target, (Unit) obj);
            case 6:
                return FloatingPermissionsActivity.onListChanged((FloatingPermissionsActivity) this.target, (List) obj);
            case 7:
                return ComposableCheckBoxViewHolder.onCheckedChanged((ComposableCheckBoxViewHolder) this.target, (Boolean) obj);
            case 8:
                return ComposableRadioButtonViewHolder.onCheckedChanged((ComposableRadioButtonViewHolder) this.target, (Boolean) obj);
            case 9:
                DatabaseHolder holder = (DatabaseHolder) this.target;
                SupportDatabase db = (SupportDatabase) obj;
                // A null db fails this check before the holder is touched, so this path never sets
                // holder.database to null.
                Intrinsics.checkParameterNotNull("db", db);
                holder.database = db;
                return Unit.INSTANCE;
            case 10:
                Database database = (Database) this.target;
                DatabaseConfig config = (DatabaseConfig) obj;
                Intrinsics.checkParameterNotNull("config", config);
                // The helper built from config is returned to the caller, not kept here.
                return database.createOpenHelper(config);
            case 11:
                return CustomTileDialogViewModel.onResult((CustomTileDialogViewModel) this.target, (Integer) obj);
            case 12:
                return BadgeProviderCountHelperImpl.readCursor((BadgeProviderCountHelperImpl) this.target, (Cursor) obj);
            case 13:
                return CategoryFragment.onIntentResult((FragmentActivity) this.target, (Intent) obj);
            case 14:
                return AboutActivity.onIntentResult((AboutActivity) this.target, (Intent) obj);
            case 15:
                return QuickSwitchActivity.onIntentResult((QuickSwitchActivity) this.target, (Intent) obj);
            case 16:
                return UninstallBackupFailDialogFragment.onBundleResult((UninstallBackupFailDialogFragment) this.target, (Bundle) obj);
            case 17:
                // Loads the work specs tagged "FileOperationWorker" together with their tags and progress.
                WorkSpecQueries queries = (WorkSpecQueries) this.target;
                SqlConnection connection = (SqlConnection) obj;
                Intrinsics.checkParameterNotNull("_connection", connection);
                // The 23 selected columns are read by position below, for example column 14 is
                // initial_delay, so any change to this column list means renumbering every getter;
                // the subquery keeps only ids that have the bound tag.
                SqlStatement statement = connection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                try {
                    // Index 1 is the single ? placeholder, inside the worktag subquery.
                    statement.bindText(1, "FileOperationWorker");
                    // Both maps are keyed by work spec id and are filled with empty lists in the
                    // first pass.
                    CompactMap tagsMap = new CompactMap(0);
                    CompactMap progressMap = new CompactMap(0);
                    // The first pass only registers ids; containsKey skips repeats, so each id
                    // gets exactly one list in each map.
                    while (statement.step()) {
                        String string = statement.getText(0);
                        if (!tagsMap.containsKey(string)) {
                            tagsMap.put(string, new ArrayList());
                        }
                        String string2 = statement.getText(0);
                        if (!progressMap.containsKey(string2)) {
                            progressMap.put(string2, new ArrayList());
                        }
                    }
                    // Rewinds the statement so the second loop reads the same rows again; without
                    // it the next step would find no row and the result would be empty.
                    statement.reset();
                    // The id-keyed maps are handed over before the second pass, so the tag and
                    // progress lists are in place when rows are turned into objects.
                    queries.fetchTags(connection, tagsMap);
                    queries.fetchProgress(connection, progressMap);
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        String id = statement.getText(0);
                        WorkState state = SharedUtils.intToState((int) statement.getLong(1));
                        byte[] blob = statement.getBlob(2);
                        WorkData workData = WorkData.EMPTY;
                        // Output data is decoded from the blob in column 2.
                        WorkData output = DataConverter.fromByteArray(blob);
                        int runAttemptCount = (int) statement.getLong(3);
                        int generation = (int) statement.getLong(4);
                        long initialDelay = statement.getLong(14);
                        long intervalDuration = statement.getLong(15);
                        long flexDuration = statement.getLong(16);
                        BackoffMode backoffPolicy = SharedUtils.intToBackoffMode((int) statement.getLong(17));
                        long backoffDelayDuration = statement.getLong(18);
                        long lastEnqueueTime = statement.getLong(19);
                        int periodCount = (int) statement.getLong(20);
                        long nextScheduleTimeOverride = statement.getLong(21);
                        int stopReason = (int) statement.getLong(22);
                        NetworkKind networkType = SharedUtils.intToNetworkKind((int) statement.getLong(5));
                        NetworkRequestSpec networkRequest = SharedUtils.toNetworkRequestSpec(statement.getBlob(6));
                        // Flags are stored as integers; any nonzero value counts as true, so a
                        // stored 2 also reads as true.
                        boolean requiresCharging = ((int) statement.getLong(7)) != 0;
                        boolean requiresDeviceIdle = ((int) statement.getLong(8)) != 0;
                        boolean requiresBatteryNotLow = ((int) statement.getLong(9)) != 0;
                        boolean requiresStorageNotLow = ((int) statement.getLong(10)) != 0;
                        long triggerContentUpdateDelay = statement.getLong(11);
                        long triggerMaxContentDelay = statement.getLong(12);
                        LinkedHashSet contentUriTriggers = SharedUtils.toContentUriTriggers(statement.getBlob(13));
                        // Constraints gather columns 5 to 13; the network request (column 6) is
                        // passed ahead of the network type (column 5).
                        WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                        // The first pass created an entry for every id the query returns, so the
                        // lookup by the id in column 0 finds the list; the check only rejects a
                        // null value.
                        Object tags = MapUtils.getValue(tagsMap, statement.getText(0));
                        Intrinsics.checkExpressionNotNull("getValue(...)", tags);
                        List list = (List) tags;
                        Object progress = MapUtils.getValue(progressMap, statement.getText(0));
                        Intrinsics.checkExpressionNotNull("getValue(...)", progress);
                        // Argument order differs from column order: the delays from columns 14 to
                        // 16 come before the constraints, and the tags and progress lists come
                        // last.
                        arrayList.add(new WorkInfoPojo(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, list, (List) progress));
                    }
                    // If no work spec carries the tag, both loops are skipped and an empty list is
                    // returned.
                    return arrayList;
                } finally {
                    // The statement is closed even when a read or a conversion throws.
                    statement.close();
                }
            case 18:
                return AutoClearedValue$1.onOwnerChanged((AutoClearedValue) this.target, (LifecycleOwner) obj);
            case 19:
                // An element that is the collection itself prints as "(this Collection)", so
                // formatting does not recurse into its own toString; other elements go through
                // String.valueOf, so a null prints as "null".
                return obj == ((BaseCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 20:
                return ShortcutActivity.onAppSelected((ShortcutActivity) this.target, (AppInfo) obj);
            case 21:
                StateAllDispatcher dispatcher = (StateAllDispatcher) this.target;
                // Unboxing throws NullPointerException if the argument is null.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                TargetDelegate targetDelegate = dispatcher.delegate;
                // A missing delegate or a missing listener drops the event; Unit is returned
                // either way, and the delegate's target must be an AppPickerView.
                if (targetDelegate != null) {
                    Object obj2 = targetDelegate.target;
                    PickerStateListener pickerStateListener = ((AppPickerView) obj2).stateListener;
                    if (pickerStateListener != null) {
                        pickerStateListener.onStateAllChanged(booleanValue);
                    }
                }
                return Unit.INSTANCE;
            case 22:
                RectForwarder forwarder = (RectForwarder) this.target;
                RectF rectF = (RectF) obj;
                Intrinsics.checkParameterNotNull("it", rectF);
                // A rectangle is passed on only while at least one target is registered; with no
                // targets it is dropped.
                if (!forwarder.targets.isEmpty()) {
                    forwarder.onRect.invoke(rectF);
                }
                return Unit.INSTANCE;
            case 23:
                return SamsungAccountUtilImpl.onResult((SamsungAccountUtilImpl) this.target, (Integer) obj);
            case 24:
                return OnRetailModeResetCompleteMethod.onResult((OnRetailModeResetCompleteMethod) this.target, (Integer) obj);
            case 25:
                return SettingsGateActivityViewModel.onResult((SettingsGateActivityViewModel) this.target, (Integer) obj);
            case 26:
                return SecureFolderTile.onResult((SecureFolderTile) this.target, (Integer) obj);
            case 27:
                BoundsHost boundsHost = (BoundsHost) this.target;
                RectF rectF2 = (RectF) obj;
                Intrinsics.checkParameterNotNull("rectF", rectF2);
                // The change callback fires before the new bounds are applied.
                boundsHost.onBoundsChanged.invoke();
                Rect rect = new Rect();
                // roundOut floors left and top and ceils right and bottom, so RectF(1.2, 3.7,
                // 10.1, 20.0) becomes Rect(1, 3, 11, 20) and covers the whole float area.
                rectF2.roundOut(rect);
                SharedUtils.applyBounds(boundsHost, rect);
                return Unit.INSTANCE;
            case 28:
                return ExternalAccessProviderCallerImpl.onResult((ExternalAccessProviderCallerImpl) this.target, (Integer) obj);
            // Catches every kind not listed above, so an unexpected kind ends up here instead of
            // failing in the switch.
            default:
                return StartLauncherActivityHelperImpl.onResult((StartLauncherActivityHelperImpl) this.target, (Integer) obj);
        }
    }
}
