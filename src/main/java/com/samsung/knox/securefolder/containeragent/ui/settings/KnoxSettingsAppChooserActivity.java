/*
 * Lets the user pick launcher apps of the owner user (user 0) and bring them into the current
 * container user. onCreate collects the owner's and the container's launcher activities through
 * reflection. It filters the owner list against exclusion, MDM, approval and owner-only rules,
 * drops apps already in the container unless their component is disabled there, sorts the rest by
 * label and hands them to AppListAdapter. Row clicks and the select-all box change the adapter's
 * checked state. The done button starts a BackgroundTask that enables disabled components or
 * installs existing packages for this user, then finishes with RESULT_OK. onResume closes the
 * screen whenever the container's policy forbids moving apps in.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.reflection.IntentReflection;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.ServiceManagerReflection;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.container.RCPPolicy;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.CommonUtils;
import android.content.pm.SemPackageManagerMembersKt;

/**
 * Runs in one of two modes chosen in onCreate. The mode decides which views are bound, so helpers
 * that touch mode-specific views are only called in the matching mode.
 */
public class KnoxSettingsAppChooserActivity extends KnoxSettingsBaseActivity implements OnItemClickListener {

    private static final String TAG = "ContainerAgent2";

    public static final int SEND_STORAGE_MESSAGE = 1;

    public static final int SEND_REFRESH_LIST_MESSAGE = 2;

    List<SelectableAppInfo> appList;

    /**
     * System packages that may still be offered. It is filled only when the container user is not
     * managed; otherwise it stays empty and every system app is skipped.
     */
    List<String> approvedPackageList;

    AppListAdapter mAdapter2 = null;

    PackageManager packageManager;
    SemPersonaManager personaManager;

    /**
     * Packages never offered: the platform exclusion list, the extra list for the MyKnox case, and
     * the packages returned by readEnterpriseXML.
     */
    HashSet<String> excludePackages;
    HashSet<String> mdmPackages;

    String[] ownerPacakage = null;
    private boolean isMyKnox = false;

    ListView apkList;

    private LinearLayout btnBackLayout;
    private Button btnDone;
    private Button btnCancel;
    private Button btnOk;
    private CheckBox chkSelectAll;

    private TextView mTitle;
    private TextView description;
    private TextView listEmpty;

    ConnectivityManager cManager;
    NetworkInfo wifiInfo;
    NetworkInfo mobileInfo;

    /**
     * Raw launcher query results. Both stay null when the reflective query throws, and the later
     * loops check for that.
     */
    List<ResolveInfo> ownerApps = null;
    List<ResolveInfo> containerApps = null;
    /**
     * Package names of rows that onCreate pre-checks; cleared before it is rebuilt.
     */
    List<String> containerAppsLunch = new ArrayList<String>();
    /**
     * Rows shown in the list, in label order. BackgroundTask reads rows from it by the positions
     * stored in the adapter's checked entries, so the order set in onCreate has to stay fixed
     * until that task runs.
     */
    List<SelectableAppInfo> ownerApps3rd = null;
    List<SelectableAppInfo> containerAppsList = null;

    List<String> reList;
    boolean isFolderContainer;
    /**
     * Last result of the adapter's getChecked; each entry has the form packageName:position.
     */
    List<String> checkedList;

    /**
     * Time of the last accepted done click, in SystemClock.elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;

    /**
     * Shared by the back area in folder mode and by the cancel button otherwise.
     */
    private OnClickListener mBackOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Shared by the done button in folder mode and by the OK button otherwise.
     */
    private OnClickListener mDoneOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "mDoneOnClickListener");
            // btnOk exists only in the non-folder layout. It is disabled before the click check,
            // so even an ignored rapid click leaves it disabled.
            if (btnOk != null) {
                btnOk.setEnabled(false);
            }
            // A click within 2000 ms of the last accepted one is ignored. E.g. clicks at 10000 and
            // 11500 ms start one task, while a third at 12100 ms starts another because it is 2100
            // ms after the accepted one.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                KnoxLog.i(TAG, "Ignoring rapid clicked event ");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The task reads the checked rows itself, on a worker thread.
            BackgroundTask task = new BackgroundTask(KnoxSettingsAppChooserActivity.this);
            task.execute();
        }
    };

    private OnClickListener mSelectAllOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v instanceof CheckBox) {

                CheckBox chkSelectAll = (CheckBox) v;
                // The array from getAllCheckedInfo only supplies the row count; every row is then
                // set to the box's new state.
                if (chkSelectAll.isChecked()) {

                    boolean[] chkList = mAdapter2.getAllCheckedInfo();

                    for (int i = 0; i < chkList.length; i++) {
                        mAdapter2.setCheckBox(i, true);
                    }
                } else {

                    boolean[] chkList = mAdapter2.getAllCheckedInfo();

                    for (int i = 0; i < chkList.length; i++) {
                        mAdapter2.setCheckBox(i, false);
                    }
                }

                // Redraw the rows, then recompute the title count and button state from the
                // adapter.
                mAdapter2.notifyDataSetChanged();
                refreshNumberOfSelected();
            }

        }
    };

    /**
     * Folder mode only, since mTitle, btnDone and chkSelectAll are bound only there. Done is
     * enabled for one or more checked rows. Select-all is ticked only when every row is checked
     * and the list is not empty: 3 of 3 ticks it, while 2 of 3 or 0 of 0 leaves it clear.
     */
    private void refreshNumberOfSelected() {
        checkedList = mAdapter2.getChecked();
        int cntSelected = checkedList.size();
        mTitle.setText(String.format(getString(R.string.number_selected), cntSelected));
        if (cntSelected > 0) {
            btnDone.setEnabled(true);
        } else {
            btnDone.setEnabled(false);
        }

        if (cntSelected == mAdapter2.getCount() && cntSelected != 0) {
            chkSelectAll.setChecked(true);
        } else {
            chkSelectAll.setChecked(false);
        }

    }

    /**
     * Non-folder counterpart of refreshNumberOfSelected. Only btnOk exists in that layout, and it
     * is enabled when at least one row is checked; checkedList is refreshed as a side effect.
     */
    private void refreshOKButton() {
        checkedList = mAdapter2.getChecked();
        int cntSelected = checkedList.size();

        if (cntSelected > 0) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
    }

    /**
     * Maps the PackageManager component enabled states 0 to 4 to their names, e.g. 2 gives
     * DISABLED; any other value gives an empty string. onCreate compares the name against
     * DISABLED.
     */
    private String getComponentState(int state) {
        String s = "";
        switch (state) {
            case 0:
                s = "DEFAULT";
                break;
            case 1:
                s = "ENABLED";
                break;
            case 2:
                s = "DISABLED";
                break;
            case 3:
                s = "DISABLED_USER";
                break;
            case 4:
                s = "DISABLED_UNTIL_USED";
                break;
        }
        return s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFolderContainer = false;

        Intent intent = getIntent();
        if (intent != null) {
            String strFrom = intent.getStringExtra("from");

            // Any other or missing from extra picks the standard layout with cancel and OK
            // buttons.
            if ((strFrom != null) && strFrom.equals("FolderContainer")) {
                isFolderContainer = true;
            }
        }

        Log.d(TAG, "isFolderContainer= " + isFolderContainer);

        if (isFolderContainer) {
            setContentView(R.layout.knox_settings_app_chooser2);

            mTitle = (TextView) findViewById(R.id.title);

            btnBackLayout = (LinearLayout) findViewById(R.id.btn_back_layout);
            btnBackLayout.setOnClickListener(mBackOnClickListener);

            btnDone = (Button) findViewById(R.id.btn_done);
            btnDone.setOnClickListener(mDoneOnClickListener);

            chkSelectAll = (CheckBox) findViewById(R.id.checkbox_selectAll);
            chkSelectAll.setOnClickListener(mSelectAllOnClickListener);

            // This layout has no description view, so the MyKnox description text below is
            // skipped.
            description = null;

            getActionBar().hide();
        } else {
            setContentView(R.layout.knox_settings_app_chooser);

            listEmpty = (TextView) findViewById(R.id.emptyView);

            btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(mBackOnClickListener);

            btnOk = (Button) findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(mDoneOnClickListener);

            description = (TextView) findViewById(R.id.description);
        }

        packageManager = getPackageManager();
        personaManager = (SemPersonaManager) getSystemService("persona");
        cManager = (ConnectivityManager) getSystemService("connectivity");
        isMyKnox = Utils.isMyKnox(this, personaManager, UserHandleWrapper.semGetMyUserId());

        // Both queries use the same MAIN plus LAUNCHER intent, so only apps with a launcher entry
        // can appear.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // Launcher activities of the owner user (user 0)
            ownerApps = IPackageManagerReflection.queryIntentActivities(ServiceManagerReflection.getService("package"),
                    mainIntent, null, 0, 0);
            // Launcher activities of this container, including disabled components
            containerApps = IPackageManagerReflection.queryIntentActivities(ServiceManagerReflection.getService("package"),
                    mainIntent, null, PackageManager.MATCH_DISABLED_COMPONENTS, UserHandleWrapper.semGetMyUserId());

            KnoxLog.d("launchableApps owner's : " + ownerApps);
            KnoxLog.d("containerApps container's : " + containerApps);

        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }

        excludePackages = new HashSet<String>();
        mdmPackages = new HashSet<String>();
        approvedPackageList = new ArrayList<String>();
        // Copied so the exclusion set can be built from it; the same data is read again later for
        // the adapter.
        List<String> enterpriseDataXml = new ArrayList<>(readEnterpriseXML());

        try {
            // Every array read here comes through reflection. If one read throws, the later reads
            // in this block are skipped; e.g. a failure on the MDM list leaves approvedPackageList
            // empty.
            String[] excludedPackages = SemPersonaManagerReflection.getExcludedPackages();

            for (String excludedApp : excludedPackages) {
                excludePackages.add(excludedApp);
            }

            if (isMyKnox) {

                if (description != null)
                    description.setText(String.format(getApplicationContext().getString(R.string.app_chooser_activity_description_b2c),
                            personaManager.getKnoxNameChangedAsUser(UserHandleWrapper.semGetMyUserId())));
                String[] excludedPackagesForMyKnox = SemPersonaManagerReflection.getExcludedPackagesForMyKnox();

                for (String excludedAppForMyKnox : excludedPackagesForMyKnox) {
                    excludePackages.add(excludedAppForMyKnox);
                }
            }
            String[] mdmPackagesArray = SemPersonaManagerReflection.getMdmPackages();
            for (String mdmApp : mdmPackagesArray) {
                mdmPackages.add(mdmApp);
            }

            // Approved system packages are loaded only for a user that is not managed.
            boolean isUserManaged = SemPersonaInfoReflection.getisUserManaged(personaManager, UserHandleWrapper.semGetMyUserId());
            if (!isUserManaged) {
                String[] approvedArray = SemPersonaManagerReflection.getApprovedPackages();
                for (String approveApp : approvedArray) {
                    approvedPackageList.add(approveApp);
                }
            }

        } catch (SecurityException | ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }

        for (String enterprisedata : enterpriseDataXml) {
            excludePackages.add(enterprisedata);
        }

        appList = new ArrayList<SelectableAppInfo>();
        ownerApps3rd = new ArrayList<SelectableAppInfo>();
        containerAppsList = new ArrayList<SelectableAppInfo>();

        // Resource flag that turns on icon-tray repacking of owner app icons below.
        boolean afterZero = this.getResources().getBoolean(R.bool.after_zero);

        // Each owner launcher entry must pass these checks in order: activity and application info
        // present, not owner-only, not excluded, not MDM, not on external storage, and, if it is a
        // system app, on the approved list. E.g. a system app in the approved list is kept, while
        // one outside it is skipped.
        if (ownerApps != null) {
            for (ResolveInfo app : ownerApps) {
                try {
                    if (app.activityInfo == null || app.activityInfo.applicationInfo == null)
                        continue;

                    String packageName = app.activityInfo.packageName;
                    if (isOnlyForOwner(packageName))
                        continue;
                    if (excludePackages.contains(packageName)) {
                        continue;
                    }

                    if (mdmPackages.contains(packageName)) {
                        continue;
                    }

                    if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {

                        continue;
                    }
                    if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        if (!approvedPackageList.contains(packageName)) {
                            continue;
                        }
                    }

                    SelectableAppInfo info3rd = new SelectableAppInfo();
                    info3rd.packageName = app.activityInfo.packageName;
                    info3rd.appName = (app.activityInfo.loadLabel(packageManager));
                    info3rd.activityName = app.activityInfo.name;
                    int activityIconRes = app.activityInfo.getIconResource();
                    // The icon is loaded from the activity's own icon resource within its
                    // application, not from the application icon.
                    info3rd.icon = packageManager.getDrawable(app.activityInfo.packageName, activityIconRes, app.activityInfo.applicationInfo);
                    if (afterZero && info3rd.icon != null) {
                        if (PackageManagerReflection.shouldPackIntoIconTray(packageManager, app.activityInfo.packageName)) {
                            info3rd.icon = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, info3rd.icon, 1);
                        }
                    }

                    ownerApps3rd.add(info3rd);

                } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Container entries are taken without filtering. They are used only to find packages
        // already present in this user and to pre-check rows.
        if (containerApps != null) {
            for (ResolveInfo app : containerApps) {
                SelectableAppInfo info3rd = new SelectableAppInfo();
                info3rd.packageName = app.activityInfo.packageName;
                info3rd.appName = (app.activityInfo.applicationInfo.loadLabel(packageManager));
                info3rd.icon = (app.activityInfo.loadIcon(packageManager));
                info3rd.activityName = app.activityInfo.name;

                containerAppsList.add(info3rd);
            }
        }

        // An owner row counts as installed when any container launcher entry has the same package
        // name, even if the activity names differ.
        List<SelectableAppInfo> installedInContainerList = new ArrayList<SelectableAppInfo>();

        if (containerApps != null) {
            for (SelectableAppInfo ownerApp3rd : ownerApps3rd) {
                for (SelectableAppInfo containerApp : containerAppsList) {
                    if (ownerApp3rd.packageName.equals(containerApp.packageName)) {
                        installedInContainerList.add(ownerApp3rd);
                        break;
                    }
                }
            }
        }

        // SelectableAppInfo does not override equals, so remove matches the same object that was
        // collected above.
        for (SelectableAppInfo installInContainer : installedInContainerList) {
            if (ownerApps3rd.contains(installInContainer)) {
                ownerApps3rd.remove(installInContainer);
            }
        }

        // Remove duplicate entries in the list
        Set<String> dedup = new HashSet<String>();
        // Walking from the end keeps the last row for each package:activity pair and removes
        // earlier repeats. Removing by index while counting down leaves the unvisited indexes
        // unchanged.
        for (int i = ownerApps3rd.size() - 1; i >= 0; i--) {
            SelectableAppInfo ai = ownerApps3rd.get(i);
            String temp = ai.packageName + ":" + ai.activityName;
            if (dedup.contains(temp)) {
                KnoxLog.d("Dupes : "+temp);
                ownerApps3rd.remove(i);
            } else {
                dedup.add(temp);
            }
        }
        // Rows removed as already installed come back only when their activity is DISABLED in this
        // user, so the task can enable them instead of installing. If the state query throws,
        // state stays null and the row stays out.
        for (SelectableAppInfo installedApp : installedInContainerList) {

            String packageName = installedApp.packageName;
            String activityName = installedApp.activityName.toString();
            ComponentName componentKnoxApps = new ComponentName(packageName, activityName);
            String state = null;
            try {
                state = getComponentState(IPackageManagerReflection.getComponentEnabledSetting(ServiceManagerReflection.getService("package"),
                        componentKnoxApps, UserHandleWrapper.semGetMyUserId()));
            } catch (RemoteException | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

            KnoxLog.d("installedApp : " + packageName + ":" + activityName + "/" + state);

            if ("DISABLED".equals(state)) {
                ownerApps3rd.add(installedApp);
            }
        }

        // Rows are sorted by label before they are linked. Within a package, the first row in
        // label order becomes the masterEntry of every later row with the same package.
        Collections.sort(ownerApps3rd, new AppLabelComparator());
        HashMap<String, SelectableAppInfo> packageMap = new HashMap<String, SelectableAppInfo>();
        for (SelectableAppInfo info : ownerApps3rd) {
            if (packageMap.containsKey(info.packageName)) {
                info.masterEntry = packageMap.get(info.packageName);
            } else {
                packageMap.put(info.packageName, info);
            }
        }

        mAdapter2 = new AppListAdapter(KnoxSettingsAppChooserActivity.this, ownerApps3rd, packageManager, isFolderContainer);

        apkList = (ListView) findViewById(R.id.applist);
        // In folder mode listEmpty is never bound and stays null.
        apkList.setEmptyView(listEmpty);
        apkList.setAdapter(mAdapter2);
        apkList.setOnItemClickListener(this);

        // Checking AppInstallationList
        mAdapter2.setAppInstallationList(new ArrayList<String>(readEnterpriseXML()));

        // Checks installed apps in container
        containerAppsLunch.clear();
        // A row is pre-checked when a container entry's label equals the row's activityName, and
        // its package is recorded in containerAppsLunch. The inner loop stops at the first match
        // for each row.
        if (containerApps != null) {
            for (SelectableAppInfo app : ownerApps3rd) {
                for (ResolveInfo containerApp : containerApps) {
                    if (app.activityName.equals(containerApp.activityInfo.loadLabel(packageManager))) {

                        KnoxLog.d("[check] appList.indexOf(app) : " + ownerApps3rd.indexOf(app));
                        KnoxLog.d("[check] containerApp : " + containerApp.activityInfo.applicationInfo.packageName);
                        KnoxLog.d("[check] app : " + app.packageName);
                        mAdapter2.setCheckBox(ownerApps3rd.indexOf(app));
                        KnoxLog.d("[check]mAdapter2 packageName : " + mAdapter2.getItem(ownerApps3rd.indexOf(app)).packageName);
                        containerAppsLunch.add(app.packageName);
                        break;

                    }
                }
            }
        }
        KnoxLog.d("containerAppsLunch : " + containerAppsLunch);

        // Set the initial counter and button state to match the pre-checked rows.
        if (isFolderContainer) {

            refreshNumberOfSelected();
        } else {
            refreshOKButton();

        }

        mAdapter2.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Button backgrounds apply only to the standard layout, where btnOk and btnCancel exist.
        if (CommonUtils.isEnabledShowBtnBg(getApplicationContext()) && btnOk != null && btnCancel != null) {
            btnOk.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
            btnCancel.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
        }

        boolean isMoveAppsToContainerAllowed = checkStatus();

        if (!isMoveAppsToContainerAllowed) {
            finish();
            KnoxLog.d("AppChooserActivity is finished, isMoveAppsToContainerAllowed : " + isMoveAppsToContainerAllowed);
        }

    }

    /**
     * First adds the package to the persona manager's non-secure app list, then asks the package
     * service to install the already present package for this user. Returns the service's code, or
     * 0 when any reflective call throws, including the first one, which then skips the install.
     * BackgroundTask treats 1 as success.
     */
    private int Install(String installPkgName, int position) {
        // Install Application
        int retVal = 0;
        try {
            if (personaManager != null) {
                SemPersonaManagerReflection.addPackageToNonSecureAppList(personaManager, installPkgName);

            }

            retVal = IPackageManagerReflection.installExistingPackageAsUser(ServiceManagerReflection.getService("package"), installPkgName,
                    UserHandleWrapper.semGetMyUserId());// Install package
        } catch (RemoteException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        KnoxLog.d("installApplications retVal : " + retVal);
        return retVal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long row) {

        KnoxLog.d("onItemClick position : " + position);
        mAdapter2.setCheckBox(position);
        mAdapter2.notifyDataSetChanged();

        if (isFolderContainer) {
            refreshNumberOfSelected();
        } else {
            refreshOKButton();
        }
    }

    /**
     * Shows text as a short toast on this activity.
     */
    public void Text(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns an empty list when there is no persona info for this user. If reflection throws, the
     * result is an empty list.
     */
    private List<String> readEnterpriseXML() {
        List<String> installedApps = new ArrayList<>();

        try {
            Object personaInfo = SemPersonaManagerReflection.getPersonaInfo(personaManager, UserHandleWrapper.semGetMyUserId());
            if (personaInfo != null) {
                installedApps = SemPersonaInfoReflection.getInstalledPkgList(personaInfo);
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return installedApps;
    }

    /**
     * Reads the RCP policy of this user's Knox container. When the Knox manager or the container
     * manager is missing, the result stays false and onResume finishes the activity.
     */
    private boolean checkStatus() {
        boolean status = false;
        {
            EnterpriseKnoxManager mEkm = EnterpriseKnoxManager.getInstance();
            if (mEkm != null) {
                KnoxContainerManager containerMgr = mEkm.getKnoxContainerManager(this, UserHandleWrapper.semGetMyUserId());
                if (containerMgr != null) {
                    RCPPolicy rcpPolicy = containerMgr.getRCPPolicy();
                    status = rcpPolicy.isMoveAppsToContainerAllowed();
                }
            }
        }
        return status;
    }

    /**
     * Looks up the package in user 0 with its metadata and reads a boolean whose key name is taken
     * from an Intent constant by reflection. Missing metadata, a missing key or any exception
     * gives false, so the app stays eligible.
     */
    private boolean isOnlyForOwner(String packageName) {
        boolean onlyForOwner = false;
        try {
            ApplicationInfo ai = IPackageManagerReflection.getApplicationInfo(ServiceManagerReflection.getService("package"),
                    packageName, PackageManager.GET_META_DATA, 0);
            Bundle metaData = ai.metaData;
            boolean installOnlyOwner = false;
            if (metaData != null) {
                installOnlyOwner = metaData.getBoolean(IntentReflection.getStringFieldValue("METADATA_MULTIUSER_INSTALL_ONLY_OWNER"), false);
            }
            KnoxLog.d("packageName : " + packageName + ", isOnlyForOwner : " + installOnlyOwner);
            if (metaData != null && installOnlyOwner) {
                Log.d(TAG, "isOnlyForOwner() true - " + packageName);
                onlyForOwner = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlyForOwner;
    }

    /**
     * Compares labels after lowercasing them, so case does not change the order; e.g. apple sorts
     * before Banana.
     */
    private static class AppLabelComparator implements Comparator<SelectableAppInfo> {
        @Override
        public int compare(SelectableAppInfo lhs, SelectableAppInfo rhs) {

            String lhsLabel = lhs.appName.toString();
            String rhsLabel = rhs.appName.toString();

            return (lhsLabel.toLowerCase().compareTo(rhsLabel.toLowerCase()));
        }
    }

    /**
     * One list row. masterEntry points to the first row of the same package after sorting and
     * stays null on that first row itself.
     */
    static class SelectableAppInfo {

        String packageName;
        CharSequence appName;
        CharSequence activityName;
        Drawable icon;
        SelectableAppInfo masterEntry;

        @Override
        public String toString() {
            return (packageName + ": appName=" + appName + "; activityName=" + activityName + "; icon=" + icon + "; masterEntry=" + masterEntry);
        }
    }

    /**
     * Shows a progress dialog and processes every checked row off the main thread. Back on the
     * main thread it drops the handled rows, returns RESULT_OK and closes the activity.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;
        /**
         * Rows that were enabled, or whose install returned 1. It is filled on the worker thread
         * and read in onPostExecute.
         */
        List<SelectableAppInfo> removeList = new ArrayList<SelectableAppInfo>();

        public BackgroundTask(KnoxSettingsAppChooserActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getResources().getString(R.string.Installing));
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // RESULT_OK is set even when some rows failed; only the handled rows are removed from
            // ownerApps3rd.
            ownerApps3rd.removeAll(removeList);
            setResult(RESULT_OK);
            finish();
            // The dialog is dismissed after finish is requested, and only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {

            checkedList = mAdapter2.getChecked();

            // E.g. the entry pkg.a:4 gives package pkg.a and row 4 of ownerApps3rd. That row's
            // activity name forms the component queried below.
            for (int i = 0; i < checkedList.size(); i++) {
                // Entries are "packageName:position"
                String[] temp = checkedList.get(i).split(":");
                String packageName = temp[0];
                int position = Integer.parseInt(temp[1]);

                SelectableAppInfo disabledApp = ownerApps3rd.get(position);

                String activityName = disabledApp.activityName.toString();
                ComponentName componentKnoxApps = new ComponentName(packageName, activityName);

                // Stays 0 (the default state) when the query throws, which sends the row to the
                // install path.
                int state = 0;

                try {
                    state = IPackageManagerReflection.getComponentEnabledSetting(ServiceManagerReflection.getService("package"),
                            componentKnoxApps, UserHandleWrapper.semGetMyUserId());
                } catch (RemoteException | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    e.printStackTrace();
                }

                // A component that is disabled in this user is re-enabled without killing the app;
                // any other state sends the package to Install.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {

                    /* Enable System apps */
                    try {
                        IPackageManagerReflection.setComponentEnabledSetting(ServiceManagerReflection.getService("package"),
                                componentKnoxApps, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP, UserHandleWrapper.semGetMyUserId());
                    } catch (RemoteException | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    removeList.add(mAdapter2.getItem(position));

                } else {
                    int result = Install(packageName, position);
                    // 1: installation succeeded
                    if (result == 1) {
                        removeList.add(mAdapter2.getItem(position));
                    }
                }
            }
            return null;
        }

    }
}
