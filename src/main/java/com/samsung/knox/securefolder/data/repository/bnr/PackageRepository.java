/*
 * Backs up and restores a persona's user-installed apps and its home-screen shortcut layout for a
 * cloud backup flow. getInstalledApplication lists launcher apps without FLAG_SYSTEM that are not
 * on a server-side blacklist fetched by getPolicyList. createAppLayoutFile and zipAndGetItem turn
 * the current shortcuts into JSON strings in a shared-preferences file, then zip, encrypt and copy
 * that file into the backup folder. On restore, getLayoutJsons extracts the file back, installApk
 * installs the APKs named in the layout one blocking session at a time, and restoreLayoutFile
 * rebuilds the shortcut database in the saved order. restoredAppList is filled by
 * restoreLayoutFile and read by getFailedAppsInLayout, so that call order matters.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.network.gsonmodel.PolicyList;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AppCollector;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.domain.pojo.foldercontainer.ShortcutPojo;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PackageRepository extends RemoteRepository implements AppCollector.Repo,
        SamsungCloudRestore.AppRestoreRepository {

    /**
     * Base broadcast action. Each install appends a random UUID so that a session's result reaches
     * only the receiver registered for it; onReceive matches with startsWith on this prefix.
     */
    private static final String ACTION_INSTALL_DONE = "SF_APK_INSTALL_DONE";
    private final static String TAG = "BNR::" + PackageRepository.class.getSimpleName();
    private Context mContext;
    private PackageManager mPackageManager;
    private ILogger mLogger;
    private IPersonaManager mPersonaManager;
    private IPlatform mPlatform;
    private PackageManagementUseCase.Repository mShorcutRepo;
    /**
     * Filled by restoreLayoutFile with the restored layout plus the remaining current shortcuts.
     * getFailedAppsInLayout reads it to turn package names into display names, so it is empty
     * until a restore has run.
     */
    List<KnoxAppInfo> restoredAppList;

    @Inject
    public PackageRepository(@ApplicationContext Context context,
                             @Named("common_api") Retrofit cloudAPIRetrofit,
                             @Named("bnr_api") Retrofit cloudBNRRetrofit,
                             IAuthManager authManager,
                             IPlatform platform,
                             ILogger logger,
                             ICloudCommonSDK cloudSDK,
                             IPersonaManager personaManager,
                             PackageManagementUseCase.Repository shortcutRepo) {
        super(cloudAPIRetrofit, cloudBNRRetrofit, authManager, platform, logger, cloudSDK);
        mContext = context;
        this.mLogger = logger;
        mPersonaManager = personaManager;
        mPlatform = platform;
        mShorcutRepo = shortcutRepo;
        mPackageManager = mContext.getPackageManager();
        restoredAppList = new ArrayList<>();
    }

    @Override
    public List<AppItem> getInstalledApplication(File rootFolder) {
        // Only packages with a MAIN/LAUNCHER activity are considered. An app with several launcher
        // activities yields several ResolveInfo entries, which is why addedPackages is needed
        // below.
        List<AppItem> appItems = new ArrayList<>();
        PackageManager appInfo = mPackageManager;
        List<PolicyList.Package> appBlackListedApps = null;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> list = appInfo.queryIntentActivities(intent, 0);

        // If the policy fetch throws, the blacklist stays null and isBlackListed then lets every
        // package through.
        try {
            appBlackListedApps = this.getPolicyList().app.blacklist;
        }catch(Exception e){
            e.printStackTrace();
        }

        Set<String> addedPackages = new HashSet<>();
        for (ResolveInfo resolveInfo : list) {
            try {
                ApplicationInfo appInfoKit = appInfo.getApplicationInfo(resolveInfo.activityInfo.packageName,
                        PackageManager.GET_META_DATA);
                PackageInfo packageInfo = appInfo.getPackageInfo(resolveInfo.activityInfo.packageName,
                        PackageManager.GET_META_DATA);
                // The system bit is read from the resolved activity's ApplicationInfo. Only apps
                // with that bit clear are backed up.
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // It is a user installed application
                    String fileName = appInfoKit.sourceDir;
                    String packageName = appInfoKit.packageName;
                    // The blacklist test runs before the set insert, so a blacklisted package
                    // never enters addedPackages. Set.add returns false for a package already
                    // added, so a second launcher activity of the same app is skipped.
                    if (!isBlackListed(packageName, appBlackListedApps) && addedPackages.add(packageName)) {
                        AppItem appItem = new AppItem(fileName, packageName, packageInfo.versionCode);
                        // Attaches whatever Utility.getAdditionalItem builds from the split APK
                        // paths. On restore, installApk treats a non-null additional item as a zip
                        // of splits that it must unpack.
                        appItem.setAdditionalItem(
                                Utility.getAdditionalItem(appInfoKit.splitSourceDirs, rootFolder, packageName));
                        appItems.add(appItem);
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package can disappear between the launcher query and this lookup; it is
                // logged and left out of the result.
                mLogger.d(TAG, "package not found: " + e.getMessage());
            }
        }
        return appItems;
    }

    /**
     * Linear scan by exact package name. A null list means nothing is blacklisted.
     */
    private boolean isBlackListed(String packageName, List<PolicyList.Package> appBlackListedApps) {
        if (appBlackListedApps != null) {
            for (int i = 0; i < appBlackListedApps.size(); i++) {
                if (packageName.equals(appBlackListedApps.get(i).name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the query from country, device model and Utility.generateCTID(10), then executes the
     * request synchronously. Any exception is logged and a token refresh is tried, but the request
     * is not repeated, so result stays null and this call still throws. Only HTTP 200 returns a
     * body; any other code also throws. Both callers catch this and carry on with a null
     * blacklist.
     */
    private PolicyList getPolicyList() throws Exception {
        Response<PolicyList> result = null;
        try {
            // Runs inside the try, so an exception from it is handled the same way as a failed
            // request.
            validateState();
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("country", Utility.getCountryISOCode(mLogger));
            queryMap.put("model", mPlatform.getDeviceModel());
            queryMap.put("ctid", Utility.generateCTID(10));
            result = mCommonCloudApi.getPolicyList(getCIDHeaders(),
                    queryMap,
                    Utility.getPolicyListRequest(mPlatform)).execute();
        } catch (Exception e) {
            mLogger.f(TAG, "Error during getPolicyList: " + e);
            // A successful refresh only helps later calls; the check below still sees a null
            // result.
            if (!refreshToken()) {
                mLogger.f(TAG, "access token refresh failed");
            }
        }

        if (result != null && result.code() == 200) {
            return result.body();
        } else {
            throw new Exception("could not get policy list");
        }
    }

    /**
     * Installs an item only if its package appears in the saved layout JSONs and is not
     * blacklisted. If rootFolder is not an existing directory, nothing is installed and the
     * listener gets no callback at all. Items skipped by either filter also get no callback. Each
     * accepted item is reported through onInstallStarted and then installed synchronously.
     */
    @Override
    public void installApk(File rootFolder, List<AppItem> appItemList, SamsungCloudRestore.InstallListener listener, Set<String> layoutJsons) {
        List<PolicyList.Package> appBlackListedApps = null;
        try {
            appBlackListedApps = this.getPolicyList().app.blacklist;
        }catch(Exception e){
            e.printStackTrace();
        }
        Set<String> restoreList = new HashSet<>();
        // A JSON string without packageName is logged and skipped, so its app will not be
        // installed.
        for(String json : layoutJsons) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                restoreList.add(jsonObject.getString("packageName"));
            } catch (JSONException e) {
                mLogger.f(TAG, "error in json parse: " + e);
            }
        }
        if (rootFolder.exists() && rootFolder.isDirectory()) {
            for (AppItem item : appItemList) {
                if(restoreList.contains(item.getPackageName())) {
                    if(!isBlackListed(item.getPackageName(), appBlackListedApps)) {
                        File[] additionalFiles = null;
                        // The file name comes from the backup data. The containment check that
                        // follows rejects names such as "../x.apk" whose canonical path leaves
                        // rootFolder, and reports them through onError.
                        File apk = new File(rootFolder.getPath() + File.separator + item.getFileName());
                        try {
                            if (!isInsideFolder(rootFolder, apk)) {
                                listener.onError(item, new IOException("invalid file name: " + item.getFileName()));
                                continue;
                            }
                        } catch (IOException e) {
                            listener.onError(item, e);
                            continue;
                        }
                        if (item.getAdditionalItem() != null) {
                            // Split APKs are expected in a zip named like the base APK with every
                            // ".apk" replaced by ".zip", for example base.apk becomes base.zip.
                            // The zip is unpacked into a folder named after the package.
                            String zipFile = rootFolder.getAbsolutePath() + item.getFileName().replace(".apk", ".zip");
                            File zip = new File(zipFile);
                            try {
                                String packageFolder = rootFolder.getPath() + File.separator + item.getPackageName();
                                // Both the zip and the extraction folder are checked, so a package
                                // name containing ".." cannot unpack files outside rootFolder.
                                if (!isInsideFolder(rootFolder, zip)
                                        || !isInsideFolder(rootFolder, new File(packageFolder))) {
                                    throw new IOException("invalid package name: " + item.getPackageName());
                                }
                                Utility.unZip(zip, packageFolder);
                                File unpackedAdditionalFileDir = new File(packageFolder);
                                // listFiles returns null if the folder does not exist. In that
                                // case only the base APK is written to the session.
                                additionalFiles = unpackedAdditionalFileDir.listFiles();
                            } catch (IOException e) {
                                listener.onError(item, e);
                                continue;
                            }
                        }
                        // The label is read from the APK file itself, before installation, so it
                        // is available for the progress callback.
                        listener.onInstallStarted(item, getAppNameFromApkFile(apk.getPath()));
                        installApk(item, apk, additionalFiles, listener);
                    }
                }
            }
        }
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symlinks. A separator is appended to
     * the base so that sibling folders do not match. Example: base /data/bk becomes "/data/bk/";
     * /data/bk/a.apk matches, while /data/bk2/a.apk and /data/bk/../x both fail.
     */
    private static boolean isInsideFolder(File rootFolder, File file) throws IOException {
        String base = rootFolder.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns an empty string when the archive cannot be parsed or loading the label throws a
     * NullPointerException.
     */
    private String getAppNameFromApkFile(String filename) {
        String name = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = mPackageManager.getPackageArchiveInfo(filename, 0);
            if (packageInfo != null) {
                // Archive info does not point at the APK, so both source paths are set to the
                // file; this lets loadLabel read the label from the APK's own resources.
                packageInfo.applicationInfo.sourceDir = filename;
                packageInfo.applicationInfo.publicSourceDir = filename;
                name = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
            }else{
                mLogger.d(TAG, "package info is null");
            }
        } catch (NullPointerException e) {
            mLogger.d(TAG, "Exception: "+e.getMessage());
        }
        return name;
    }

    /**
     * Creates one install session, streams the base APK and any split files into it, commits, and
     * blocks the calling thread until the result broadcast arrives or 20 seconds pass. Each
     * outcome reaches the listener as onSuccess or onError, except the early return below.
     */
    private void installApk(AppItem item, File zipItem
            , File[] additionalFiles, SamsungCloudRestore.InstallListener listener) {
        mLogger.d(TAG, "installApk: " + item.getFileName());
        // Returns without any listener callback, so the caller is never told about this item.
        if (mContext == null || zipItem == null || listener == null) {
            return;
        }
        PackageInstaller packageInstaller = mPackageManager.getPackageInstaller();
        PackageInstaller.SessionParams sessionParams =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        sessionParams.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        try {
            // Sets the value 2 into the public installFlags field through reflection. If the field
            // is missing or cannot be accessed, the stack trace is printed and the install goes
            // ahead with the default flags.
            Field declaredField = sessionParams.getClass().getField("installFlags");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                int i = Integer.parseInt(declaredField.get(sessionParams).toString());
                declaredField.set(sessionParams, i | 2);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // The base APK comes first, then the unpacked split files. All of them go into the same
        // session, so they are installed together as one package.
        List<File> apkFileList = new ArrayList<>();
        apkFileList.add(zipItem);
        if (additionalFiles != null) {
            for (File additionalFile : additionalFiles) {
                apkFileList.add(additionalFile);
            }
        }
        int sessionId;
        PackageInstaller.Session session = null;
        PackageInstallReceiver receiver = null;
        FileInputStream in = null;
        OutputStream out = null;
        try {
            sessionId = packageInstaller.createSession(sessionParams);
            session = packageInstaller.openSession(sessionId);
            for (File file : apkFileList) {
                in = new FileInputStream(file);
                try {
                    // Each file is written under its own name with its exact length. If opening
                    // the write stream fails, the item is reported and the method returns; the
                    // finally block still closes the input stream and the session.
                    out = session.openWrite(file.getName(), 0, file.length());
                } catch (IOException e) {
                    listener.onError(item, e);
                    return;
                }
                // Copies in 64 KiB chunks until read returns -1.
                byte[] buf = new byte[65536];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // fsync flushes the written bytes to storage before the stream is closed and the
                // session is committed.
                session.fsync(out);
                in.close();
                out.close();
            }
            String action = ACTION_INSTALL_DONE + "." + UUID.randomUUID();
            // Count of 1. The receiver counts it down on every broadcast it handles, releasing the
            // await below.
            CountDownLatch latch = new CountDownLatch(1);
            receiver = new PackageInstallReceiver(item, latch, listener);
            mContext.registerReceiver(receiver, new IntentFilter(action));
            // The session id is used as the request code so that each install gets a distinct
            // PendingIntent. setPackage keeps the broadcast inside this app.
            PendingIntent indent = PendingIntent.getBroadcast(mContext, sessionId,
                    new Intent(action).setPackage(mContext.getPackageName()), 0);
            // commit returns at once; the install result arrives asynchronously through the
            // broadcast.
            session.commit(indent.getIntentSender());
            // Wait for this process, timeout if not finished in 20 seconds.
            if (!latch.await(20, TimeUnit.SECONDS)) {
                // After a timeout the receiver is unregistered in finally, so a result that
                // arrives later is not passed to the listener.
                listener.onError(item, new Exception("install timed out"));
            }

        } catch (Exception e) {
            // Any other failure, such as createSession, file reads or registration, is logged and
            // reported for this item.
            mLogger.d(TAG, "ApkInstaller - execute : " + e.getMessage());
            listener.onError(item, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (session != null) {
                session.close();
            }
            // On a handled broadcast the receiver has already unregistered itself, so this call
            // throws IllegalArgumentException, which is ignored.
            if (receiver != null) {
                try {
                    mContext.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    // already unregistered
                }
            }
        }
    }

    /**
     * Writes one JSON string per current shortcut with its package, activity, order, name and a
     * Base64 icon made from the stored bitmap bytes. A shortcut whose JSON fails to build is
     * skipped. Because the result is a set, identical strings collapse into one entry.
     */
    @Override
    public void createAppLayoutFile() {
        int id;
        List<ShortcutPojo> shortcutList;
        try {
            id = mPersonaManager.getSecureFolderId();
            shortcutList = mShorcutRepo.fetchAllShortcutsForPersona(id);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            mLogger.f(TAG, "Error in creating app layout file: " + e);
            return;
        }
        Set<String> layoutJsons = new HashSet<>();

        for(ShortcutPojo shortcut : shortcutList){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("packageName", shortcut.packageName);
                jsonObject.put("shortcutName", shortcut.shortcutName);
                jsonObject.put("listOrder", shortcut.order);
                jsonObject.put("appIcon", Utility.encodeToBase64(BitmapFactory.decodeByteArray(shortcut.getBitmap(),
                        0, shortcut.getBitmap().length), mLogger));
                jsonObject.put("appName", shortcut.appName);
            } catch (JSONException e) {
                continue;
            }
            layoutJsons.add(jsonObject.toString());
        }

        // commit writes synchronously, so the preferences file is on disk when this method
        // returns.
        SharedPreferences securefolderData = mContext.getSharedPreferences("secure.folder.backup.apps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = securefolderData.edit();
        editor.putStringSet("pref_secure_folder_apps", layoutJsons);
        editor.commit();
    }

    /**
     * Zips the shared-preferences folder, encrypts it into a file named layoutDir, and copies that
     * file into rootFolder/knoxbackupfile. It then deletes the temporary copy and returns the
     * backup path typed as APK_LAYOUT.
     */
    @Override
    public Item zipAndGetItem(String sharedPrefFolder,
                              String sharedPrefFolderName,
                              String layoutDir,
                              File rootFolder) throws Exception {
        Utility.zipFiles(sharedPrefFolder, sharedPrefFolderName, "securefolderapps.zip", mLogger);
        Utility.encryptZip(sharedPrefFolder, "", "securefolderapps.zip", layoutDir, mLogger);
        File folder = new File(rootFolder.getAbsolutePath() + File.separator + "knoxbackupfile");
        if (!folder.exists()) {
            folder.mkdir();
        } else {
            File file = new File(rootFolder.getAbsolutePath() + File.separator + "knoxbackupfile" + File.separator + layoutDir);
            // Files.copy without REPLACE_EXISTING fails if the target exists, so an earlier copy
            // is deleted first.
            file.delete();
        }
        Files.copy(new File(sharedPrefFolder + layoutDir).toPath(),
                new File(rootFolder.getAbsolutePath() + File.separator + "knoxbackupfile" + File.separator
                        + layoutDir).toPath());
        // Leaves only the copy inside the backup folder.
        File f1 = new File(sharedPrefFolder + layoutDir);
        f1.delete();

        return new Item(rootFolder.getAbsolutePath() + File.separator + "knoxbackupfile" + File.separator + layoutDir, Constants.BNRItemType.APK_LAYOUT);
    }

    @Override
    public void deleteLayoutFile(String layoutDir) {
        // Takes the full path as given. The result of delete is ignored, so a missing file is not
        // reported.
        File file = new File(layoutDir);
        file.delete();
    }

    @Override
    public Set<String> getLayoutJsons(File rootFolder, Item layoutItem) {
        // Returns an empty set if the layout path resolves outside rootFolder or cannot be
        // resolved. Otherwise it extracts the archive into the app's shared_prefs folder and reads
        // the string set back.
        String layout = rootFolder.getAbsolutePath() + layoutItem.getFileName();
        try {
            if (!isInsideFolder(rootFolder, new File(layout))) {
                mLogger.f(TAG, "invalid layout file name: " + layoutItem.getFileName());
                return new HashSet<>();
            }
        } catch (IOException e) {
            mLogger.f(TAG, "Error in resolving layout file: " + e);
            return new HashSet<>();
        }
        Utility.extractTargetFiles(layout, "", mPlatform.getAppDir() + "shared_prefs/"
                , "securefoldersettings.zip", mLogger);
        // MODE_MULTI_PROCESS makes the framework reload the file when it has changed on disk, so
        // the freshly extracted contents are read rather than a cached copy.
        SharedPreferences securefolderData = mContext.getSharedPreferences("secure.folder.backup.apps",
                Context.MODE_MULTI_PROCESS);
        Set<String> layouts = securefolderData.getStringSet("pref_secure_folder_apps", new HashSet<>());
        return layouts;
    }

    @Override
    public void restoreLayoutFile(Set<String> layoutJsons) {
        mLogger.d(TAG, "restoreLayoutFile");
        Set<String> newLayout = new HashSet<>();
        int id;
        try {
            id = mPersonaManager.getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            mLogger.f(TAG, "Error in creating app layout file: " + e);
            return;
        }
        try {
            LauncherApps mLauncherAppManager = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Cleared so that a repeated restore does not accumulate entries.
            restoredAppList.clear();
            StringBuilder layoutLog = new StringBuilder("[");
            int count = 0;
            //Create a list with all the apps of old layout
            for(String json : layoutJsons){
                // getString and getInt throw JSONException for a missing key. The outer catch
                // handles it, so one malformed entry stops the whole restore.
                JSONObject jsonObject = new JSONObject(json);
                KnoxAppInfo pojo = new KnoxAppInfo(jsonObject.getString("packageName"),
                        jsonObject.getString("shortcutName"));
                pojo.position = jsonObject.getInt("listOrder");
                layoutLog.append("{");
                layoutLog.append("package:" + jsonObject.getString("packageName"));
                layoutLog.append(", listOrder:" + jsonObject.getInt("listOrder"));
                layoutLog.append("},");
                // Entries saved with position -1 are counted; the count is used when numbering
                // leftover shortcuts below.
                if(pojo.position == -1){
                    count++;
                }
                ResolveInfo resolveInfo;
                // There are three cases. If the package is enabled in this persona, its live label
                // and icon are used when the activity resolves. If it does not resolve, or the
                // package is enabled only for user 0, the saved name and a grayscale copy of the
                // saved icon are used, and removeableFlag is set to 5. Packages enabled in neither
                // are dropped from the layout.
                if(PackageManagerHelper.getInstance(mContext).isPackageEnabledAsUser(mContext,
                        pojo.mPkgName, id)) {
                    resolveInfo = CommonUtils.getResolveInfo(pojo.mPkgName, pojo.activityName, mContext);
                    if (resolveInfo != null) {
                        mLogger.i(TAG, "rInfo.activityInfo : " + resolveInfo.activityInfo.toString() );
                        pojo.mName = resolveInfo.loadLabel(mPackageManager).toString();
                        pojo.mIcon = resolveInfo.loadIcon(mPackageManager);
                    } else {
                        pojo.mName = jsonObject.getString("appName");
                        Bitmap icon = Utility.toGrayscale(Utility.decodeToBase64(jsonObject.getString("appIcon")));
                        pojo.mIcon = new BitmapDrawable(mContext.getResources(), icon);
                        pojo.removeableFlag = 5;
                    }
                }else if (PackageManagerHelper.getInstance(mContext).isPackageEnabledAsUser(mContext,
                        pojo.mPkgName, 0)){
                    pojo.mName = jsonObject.getString("appName");
                    Bitmap icon = Utility.toGrayscale(Utility.decodeToBase64(jsonObject.getString("appIcon")));
                    pojo.mIcon = new BitmapDrawable(mContext.getResources(), icon);
                    pojo.removeableFlag = 5;
                }else{
                    continue;
                }
                restoredAppList.add(pojo);
                JSONObject updatedJson = new JSONObject();
                updatedJson.put("packageName", pojo.mPkgName);
                updatedJson.put("shortcutName", pojo.activityName);
                updatedJson.put("appName", pojo.mName);
                newLayout.add(updatedJson.toString());
            }

            //sort the app list according to order in old layout
            Collections.sort(restoredAppList, (item, t1) -> Integer.compare(item.position, t1.position));
            // Holds the shortcuts currently in the database for this persona. Any that match the
            // saved layout are removed from it below.
            List<KnoxAppInfo> appList = new ArrayList<>();

            //get all current apps
            List<ShortcutPojo> shorcutList = mShorcutRepo.fetchAllShortcutsForPersona(id);
            for(ShortcutPojo pojo : shorcutList){
                KnoxAppInfo appInfo = new KnoxAppInfo(pojo.packageName, pojo.shortcutName);
                appInfo.mDbId = pojo._id;
                appInfo.position = pojo.order;
                // Rebuilds each current icon from the stored bitmap bytes.
                appInfo.mIcon = new BitmapDrawable(mContext.getResources(),
                        BitmapFactory.decodeByteArray(pojo.bitmap, 0, pojo.bitmap.length));
                appInfo.mName = pojo.appName;
                appInfo.mBadgeCount = pojo.badgeCount;
                appInfo.removeableFlag = pojo.removableFlag;
                appList.add(appInfo);
            }

            //update name and icon of apps if already present else create a new list of apps to be added
            for(int i = 0; i < restoredAppList.size(); i++){
                // A match needs both the package and the activity name. The current name, icon,
                // badge and flag replace the saved ones, but the saved position is kept. Removing
                // the match and breaking straight away keeps index j valid and leaves appList
                // holding only shortcuts that are not in the saved layout.
                for(int j = 0; j < appList.size(); j++){
                    if(restoredAppList.get(i).mPkgName.equals(appList.get(j).mPkgName) &&
                            restoredAppList.get(i).activityName.equals(appList.get(j).activityName)){
                        restoredAppList.get(i).mIcon = appList.get(j).mIcon;
                        restoredAppList.get(i).mName = appList.get(j).mName;
                        restoredAppList.get(i).mBadgeCount = appList.get(j).mBadgeCount;
                        restoredAppList.get(i).removeableFlag = appList.get(j).removeableFlag;
                        appList.remove(j);
                        break;
                    }
                }
            }

            //create a list of all the apps to be added (i.e apps in restored layout + other apps)
            int tmp = restoredAppList.size() - count;
            // Leftover shortcuts with a position are renumbered after the restored ones; those at
            // -1 keep -1. Example: 4 restored entries, one of them at -1, give tmp = 3, so
            // leftovers at 7 and 2 become 3 and 4.
            for(int i = 0; i < appList.size(); i++){
                if(appList.get(i).position > -1){
                    appList.get(i).position = tmp;
                    tmp++;
                }
                restoredAppList.add(appList.get(i));
            }

            //update the database
            for(int i = 0; i < restoredAppList.size(); i++){
                // createShortcut returns the new row id. That id is then set on the model so that
                // updateShortCutOrder applies the order to the row just created.
                ShortCutModel model = new ShortCutModel();
                model.packageName = restoredAppList.get(i).mPkgName;
                model.shortcutName = restoredAppList.get(i).activityName;
                model.order = restoredAppList.get(i).position;
                model.icon = Utility.drawableToBitmap(restoredAppList.get(i).mIcon);
                model.appName = restoredAppList.get(i).mName;
                model.badgeCount = restoredAppList.get(i).mBadgeCount;
                model.removeableFlag = restoredAppList.get(i).removeableFlag;
                model.personaId = id;
                restoredAppList.get(i).mDbId = mShorcutRepo.createShortcut(new ShortcutEntityMapper().mapToEntity(model));
                model._id = restoredAppList.get(i).mDbId;
                mShorcutRepo.updateShortCutOrder(new ShortcutEntityMapper().mapToEntity(model), model.order);
            }

            // Replaces the trailing comma with "]". With an empty layout the builder holds only
            // "[", which is removed, so the log shows "]".
            layoutLog.deleteCharAt(layoutLog.length() - 1).append("]");
            mLogger.f(TAG, "layout:" + layoutLog.toString());
            //Send broadcast to refresh the view with the new layout.
            Intent broadcastIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
            // Sent through LocalBroadcastManager, so only receivers in this process see the
            // refresh request.
            broadcastIntent.putExtra("flag", 1);
            broadcastIntent.putExtra("REFRESH_TARGET", 1);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
            // Runs after the database is written, for every entry in the merged list.
            enableOrInstallPackage(restoredAppList, id);
        } catch (Exception e) {
            mLogger.f(TAG, "Exception: " + e);
            e.printStackTrace();
        }
        //delete the layout shared pref file
        new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/"
                + "secure.folder.backup.apps" + ".xml").delete();
    }

    /**
     * to install or enable the packages specified in restored layout
     * @param appList : list of apps in the layout restored
     * @param id : user id (i.e secure folder id)
     */
    private void enableOrInstallPackage(List<KnoxAppInfo> appList, int id){
        // Acts only on entries whose removeableFlag is 5, whether that was set during restore or
        // copied from an existing shortcut. A status of -1 falls through to default and does
        // nothing.
        for (KnoxAppInfo appInfo : appList) {
            if (appInfo != null) {
                if (appInfo.removeableFlag == 5) {
                    switch (getPackageStatus(appInfo.mPkgName, id)) {
                        case EXISTED_IN_OWNER:
                            mLogger.d(TAG, "installExistingPackageAsUser : " + appInfo.mPkgName);
                            PackageManagerHelper.installExistingPackageAsUser(mContext,
                                    appInfo.mPkgName, id);
                            break;
                        case DISABLED_IN_SF:
                            mLogger.d(TAG, "enablePackage : " + appInfo.mPkgName);
                            PackageManagerHelper.enablePackage(mContext, appInfo.mPkgName);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public List<String> getFailedAppsInLayout(List<String> packageList){
        List<String> appList = new ArrayList<>();
        for(KnoxAppInfo app: restoredAppList){
            if(packageList.contains(app.mPkgName)){
                appList.add(app.mName);
            }
        }
        return appList;
    }

    /**
     * getPackageStatus also returns -1, which means no action is needed.
     */
    private final int EXISTED_IN_OWNER = 0;
    private final int DISABLED_IN_SF = 1;

    /**
     * Checks run in order. If isPackageEnabled reports the package disabled, the result is
     * DISABLED_IN_SF. Otherwise, if it is missing for user 0 or already present for id2, the
     * result is -1. Only an app present for user 0 and absent for id2 gives EXISTED_IN_OWNER.
     */
    private int getPackageStatus(String packageName, int id2) {
        if (!PackageManagerHelper.isPackageEnabled(mContext, packageName)) {
            return DISABLED_IN_SF;
        }
        if (!PackageManagerHelper.confirmAppExistenceAsUser(packageName, 0)
                || PackageManagerHelper.confirmAppExistenceAsUser(packageName, id2)) {
            return -1;
        }
        return EXISTED_IN_OWNER;
    }

    private class PackageInstallReceiver extends BroadcastReceiver {
        private final String mPackageName;
        private CountDownLatch mLatch;
        private AppItem mItem;
        private SamsungCloudRestore.InstallListener mListener;

        public PackageInstallReceiver(AppItem item, CountDownLatch latch,
                                      SamsungCloudRestore.InstallListener listener) {
            mPackageName = item.getPackageName();
            mLatch = latch;
            mItem = item;
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action prefix matches any install done by this class. The package check below
            // ties the result to this item.
            if (intent.getAction() != null && intent.getAction().startsWith(ACTION_INSTALL_DONE)) {
                String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                if (packageName != null && packageName.equals(mPackageName)) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0);
                    // Unregisters before notifying, which is why the finally block in installApk
                    // tolerates a second unregister.
                    mContext.unregisterReceiver(this);
                    if (status == PackageInstaller.STATUS_SUCCESS) {
                        mListener.onSuccess(mItem);
                        mLogger.d(TAG, "Package " + mPackageName + " is successfully installed.");
                    } else {
                        mListener.onError(mItem, new Exception("could not install"));
                        mLogger.f(TAG, "failed to install: " + mPackageName + " status:" + status);
                    }
                    // Releases the thread waiting in installApk once the listener has been told
                    // the result.
                    mLatch.countDown();

                } else {
                    // The latch is still released, so installApk returns without any listener
                    // callback for this item.
                    mLogger.d(TAG, "Package doesn't have expected package name.");
                    mLatch.countDown();
                }
            } else {
                mLogger.d(TAG, "Incorrect action");
                // Also releases the waiting thread, again with no callback for this item.
                mLatch.countDown();
            }
        }
    }
}
