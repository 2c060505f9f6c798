/*
 * Accepts app icons dragged onto a view and queues their packages to be added to the container
 * user held in mUserId. A drag start posts work that loads cached lists of installable packages
 * and hidden apps. A drop with clip data checks each item's component package against those lists,
 * sorts accepted items into an install list or an unhide list, counts rejected ones, and
 * broadcasts an install request. The receiver registered by init() then handles the complete or
 * incomplete broadcast: it adds or unhides the queued packages, shows toasts and clears the shared
 * lists. Because the class is a lazily built singleton, these lists persist across drags until one
 * of those broadcasts clears them.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DropHandler implements View.OnDragListener {

    private final static String TAG = DropHandler.class.getSimpleName();
    /**
     * Log tag for drag events; it is public and mutable, unlike TAG.
     */
    public String tag = "setDropListener";
    private Context mContext;
    private InstallCompleteReceiver mInstallCompleteReceiver;
    private static DropHandler sInstance;
    private KnoxShortcutUtil mKnoxShortcutUtil;
    private SemPersonaManager mPersonaManager;
    private PackageInstallManager mPackageInstallManager;
    /**
     * Dropped packages that are not hidden apps, filled by createInstallList and emptied by either
     * receiver branch or by a drag-start reload.
     */
    private List<KnoxAppInfo> appsToInstall;
    /**
     * Stored hidden-app entries, which keep their mDbId for the later unhide call.
     */
    private List<KnoxAppInfo> unhidePackages;
    private int mUserId;
    private String secureFolderName;
    /**
     * Grows together with unsupportedAppPackages, one step per rejected drop item, so the count
     * always equals that list's size.
     */
    private int unsupportedAppCount;
    private List<String> unsupportedAppPackages;
    /**
     * Static flag set by init() and cleared by reset().
     */
    public static boolean mInited = false;

    /**
     * Hidden apps for mUserId read from the database. They are reloaded on drag start only when
     * this is null or FolderContainer.listAppInfo is empty.
     */
    private List<KnoxAppInfo> listUnhideApps;
    private List<KnoxAppInfo> availablePackages;
    private class InstallCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.samsung.knox.securefolder.APP_INSTALLED")) {
                Log.d("InstallDebug", "ACTION_APP_INSTALLATION_COMPLETE received in folderContainer");
                    // Installs each queued package for mUserId, then unhides each hidden entry by
                    // its stored database id.
                    for (KnoxAppInfo installPackage : appsToInstall ) {
                        Utils.addPackage(context, installPackage.getPkgName(), mUserId, true);
                    }
                    for (KnoxAppInfo unhidePackage : unhidePackages) {
                        Utils.unhidePackage(mContext, unhidePackage.getPkgName(), unhidePackage.mDbId, mUserId);
                    }

                // The merged list is used only to size and name the success toast.
                List<KnoxAppInfo> packages = new ArrayList<KnoxAppInfo>(appsToInstall);
                packages.addAll(unhidePackages);
                String text = null;
                // Example: with three rejected drops, the multiple-apps string gets the first
                // app's name, 2 as the count of the others, and the folder name.
                if(unsupportedAppCount != 0){
                    if(unsupportedAppCount == 1){
                        text = String.format(mContext.getString(R.string.drop_handler_cant_add_one_app), Utils.getAppName(mContext, unsupportedAppPackages.get(0)), secureFolderName );
                    }else if (unsupportedAppCount == 2){
                        text = String.format(mContext.getString(R.string.drop_handler_cant_add_two_apps), Utils.getAppName(mContext, unsupportedAppPackages.get(0)), secureFolderName );
                    }else if(unsupportedAppCount > 2){
                        text = String.format(mContext.getString(R.string.drop_handler_cant_add_multiple_apps), Utils.getAppName(mContext, unsupportedAppPackages.get(0)),  unsupportedAppCount-1, secureFolderName);
                    }
                }
                if (text != null) {
                    Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                    // The toast's default view is cast to LinearLayout so its first child TextView
                    // can be set to the default typeface.
                    View v = toast.getView();
                    LinearLayout group = (LinearLayout) v;
                    TextView textView = (TextView)group.getChildAt(0);
                    textView.setTypeface(Typeface.DEFAULT);
                    toast.show();
                }
                // Example: four added packages pick the "others" string with the first app's name
                // and 3.
                switch(packages.size()) {
                    case 0:
                        text = null;
                        break;
                    case 1:
                        text = String.format(mContext.getString(R.string.added_to_secure_folder),
                                Utils.getAppName(mContext, packages.get(0).getPkgName()));
                        break;
                    case 2:
                        text = String.format(mContext.getString(R.string.added_to_secure_folder_other),
                                Utils.getAppName(mContext, packages.get(0).getPkgName()));
                        break;
                    default:
                        text = String.format(mContext.getString(R.string.added_to_secure_folder_others),
                                Utils.getAppName(mContext, packages.get(0).getPkgName()), packages.size()-1);
                        break;
                }

                    // The refresh broadcast with flag 1 goes out even when no package was added.
                    Intent refreshIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                    refreshIntent.putExtra("flag", 1);
                    mContext.sendBroadcast(refreshIntent);

                if (text != null) {
                    Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                    View v = toast.getView();
                    LinearLayout group = (LinearLayout) v;
                    TextView textView = (TextView)group.getChildAt(0);
                    textView.setTypeface(Typeface.DEFAULT);
                    toast.show();
                }
                // Clears the queue so that the next drop's completion broadcast does not add these
                // packages again.
                appsToInstall.clear();
                unhidePackages.clear();
                packages.clear();
                unsupportedAppCount = 0;
                unsupportedAppPackages.clear();
            } else if (action.equals("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE")) {
                appsToInstall.clear();
                unhidePackages.clear();
                unsupportedAppCount = 0;
                unsupportedAppPackages.clear();
            }
        }

        public void registerInstallationCompleteReceiver(InstallCompleteReceiver install) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.knox.securefolder.APP_INSTALLED");
            filter.addAction("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE");
            mContext.registerReceiver(install, filter);
            Log.d("InstallDebug", "ACTION_APP_INSTALLATION_COMPLETE registered");
        }
    }

    /**
     * Sends a hidden-app match to the unhide list as its stored entry, not knoxApp, so the
     * database id is kept. Any other app goes to the install list.
     */
    private void createInstallList(KnoxAppInfo knoxApp) {
        if(appsToInstall != null && unhidePackages != null) {
            // This lookup iterates listUnhideApps, so it relies on a drag start having loaded that
            // list.
            if (getKnoxAppInfoIfSystemApp(knoxApp) != null) {
                unhidePackages.add(getKnoxAppInfoIfSystemApp(knoxApp));
            } else {
                appsToInstall.add(knoxApp);
            }
        }
    }

    /**
     * If the reflective lookups fail, mUserId stays 0 and secureFolderName stays null.
     */
    private DropHandler(final Context context) {
        mContext = context;
        mKnoxShortcutUtil = KnoxShortcutUtil.getInstance(mContext);
        mInstallCompleteReceiver = new InstallCompleteReceiver();
        mPersonaManager = (SemPersonaManager) context.getSystemService("persona");
        try {
            mUserId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
            secureFolderName = PersonaAdapter.getInstance(mContext).getContainerName(mUserId);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        // These lists are created here so createInstallList's null check passes and the receiver
        // can iterate them.
        appsToInstall = new ArrayList<>();
        unhidePackages = new ArrayList<>();
        unsupportedAppPackages = new ArrayList<>();
        unsupportedAppCount = 0;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized DropHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DropHandler(context);
        }
        return sInstance;
    }

    /**
     * Linear search by package name; returns the stored entry or null.
     */
    private KnoxAppInfo getKnoxAppInfoIfSystemApp(KnoxAppInfo knoxApp) {

        for (KnoxAppInfo packageInfo : listUnhideApps) {
            if (packageInfo.getPkgName()
                    .equals(knoxApp.getPkgName())) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Only appsToInstall is sent, to user mUserId; unhiding waits for the completion broadcast.
     * The intent is sent even when the install list is empty.
     */
    private void installAndUnhideApps() {
            Intent intent = new Intent("com.sec.securefolder.action.INSTALL_APK");
            intent.putExtra("from_app", "SecureFolder");
            intent.putExtra("userid", mUserId);
            intent.putExtra("packages", Utils.getInstallComponentList(mContext, appsToInstall));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(mUserId));
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
    }

    /**
     * Replaces the receiver with a new instance and registers it; reset() unregisters whichever
     * instance is current.
     */
    public void init() {
        mInstallCompleteReceiver = new InstallCompleteReceiver();
        mInstallCompleteReceiver.registerInstallationCompleteReceiver(mInstallCompleteReceiver);
        mInited = true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                FolderContainer folderContainer = FolderContainer.getInstance();
                // Rejects the drag when it has no clip description, or when FolderContainer has
                // already entered or is in drag mode.
                if (event.getClipDescription() == null || folderContainer.mEntered || folderContainer.isDragMode()) {
                    return false;
                }
                Log.d(tag,"drag started");
                // The handler uses the current thread's looper, so the list loading runs after
                // this event returns.
                Handler handler = new Handler();
                handler.post( new Runnable() {
                    @Override
                    public synchronized void run() {
                            mPackageInstallManager = new PackageInstallManager(mContext, mPersonaManager, mUserId);
                            // The queued lists are cleared only when the installable list is
                            // reloaded, so queued packages survive drags that reuse the cache.
                            if(availablePackages == null || FolderContainer.listAppInfo.size() == 0) {
                                availablePackages = mPackageInstallManager.getPackagesToInstall(false);
                                appsToInstall.clear();
                                unhidePackages.clear();
                            }
                            if (listUnhideApps == null || FolderContainer.listAppInfo.size() == 0) {
                                listUnhideApps = mKnoxShortcutUtil.getHidedAppInfoFromDb(mUserId);
                            }
                        }
                });
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // The white highlight lasts until ACTION_DRAG_EXITED or ACTION_DRAG_ENDED restores
                // the drawable.
                v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                Log.d(tag,"Drag entered SecureFolder boundary. " +
                        event.getClipDescription() + " ");

                break;
            case DragEvent.ACTION_DRAG_LOCATION:
               break;
            case DragEvent.ACTION_DROP:
                // Requests drop permissions through FolderContainer while it is attached to an
                // application; an IllegalArgumentException is logged and the drop continues.
                try {
                    FolderContainer folderContainer1 = FolderContainer.getInstance();
                    if (folderContainer1 != null && folderContainer1.getApplication() != null) {
                        folderContainer1.requestDragAndDropPermissions(event);
                    }
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
                if (event.getClipData() != null) {
                    for (int itemCount = 0; itemCount < event.getClipData().getItemCount(); itemCount++) {
                        ClipData.Item clipItem = event.getClipData().getItemAt(itemCount);
                        Intent intent = clipItem.getIntent();
                        Log.d(tag, intent + " ");
                        // Intent.toString() contains "cmp=" only when a component is set, so the
                        // getComponent() calls below are non-null.
                        if (intent != null && intent.toString().contains("cmp=")) {
                            // An accepted item is queued; a rejected item is counted and its
                            // package name is kept for the failure toast.
                            if (isPackageAvailableForInstallation(clipItem.getIntent().getComponent().getPackageName().toString())) {
                                String packageName = clipItem.getIntent().getComponent().getPackageName().toString();
                                String activityName = clipItem.getIntent().getComponent().getClassName().toString();
                                KnoxAppInfo knoxApp = new KnoxAppInfo(packageName, activityName);
                                createInstallList(knoxApp);
                                Log.d(tag, clipItem.getIntent().getComponent().getPackageName().toString());
                                Log.d(tag, clipItem.getIntent().getComponent().getClassName().toString());
                            } else {
                                unsupportedAppCount += 1;
                                unsupportedAppPackages.add(clipItem.getIntent().getComponent().getPackageName().toString());
                            }
                        }
                    }
                    // One install broadcast per drop, sent after every item has been sorted.
                    installAndUnhideApps();
                }
                Log.d("setDropListener", "Drag dropped on the view");
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                v.setBackgroundResource(R.drawable.sf_dex_bg);
                Log.d("setDropListener", "Drag ended");
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                v.setBackgroundResource(R.drawable.sf_dex_bg);
                Log.d("setDropListener", "Drag exited our boundary");
                break;
        }
        return true;
    }

    /**
     * The container check runs first. Example: a package present in both
     * FolderContainer.listAppInfo and availablePackages returns false. Otherwise the package is
     * available if it is in availablePackages or listUnhideApps.
     */
    boolean isPackageAvailableForInstallation(String dropPackageName) {
        if (FolderContainer.listAppInfo.size() > 0) {
            Iterator<KnoxAppInfo> it = FolderContainer.listAppInfo.iterator();
            while (it.hasNext()) {
                if (it.next().getPkgName().equals(dropPackageName)) {
                    return false;
                }
            }
        }
        if (availablePackages != null) {
            for (KnoxAppInfo knoxApp : availablePackages
                    ) {
                if (knoxApp.getPkgName()
                        .equals(dropPackageName)) {
                    return true;
                }
            }
        }
        if (listUnhideApps != null) {
            for (KnoxAppInfo pInfo : listUnhideApps
                    ) {
                if (pInfo.mPkgName.equals(dropPackageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged. The field keeps the old instance.
     */
    public void reset() {
        if (mInstallCompleteReceiver != null) {
                try {
                    mContext.unregisterReceiver(mInstallCompleteReceiver);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception " + e.getMessage());
                }
        }
        mInited = false;
    }
}
