/*
 * Gathers installed apps for backup. It empties or creates a zip_files folder under the local
 * cache, asks the repo for the installed apps, drops those whose package starts with any listed
 * prefix, and appends each kept app's additional item when one exists. It then has the repo write
 * the layout file and zip it into one more item. cleanUp removes the zip_files folder contents and
 * the .az layout file, so it belongs after the collected items are no longer needed.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class AppCollector implements ICollector {
    private static final String TAG = "BNR::" + AppCollector.class.getSimpleName();
    public static final String BACKUP_APPS_FILE = "secure.folder.backup.apps";
    public static final String BACKUP_APPS_ZIP = "securefolderapps.zip";
    public static final String BACKUP_APPS_AZ = "securefolderapps.az";

    public static final String PREF_KEY_SECURE_FOLDER_APPS = "pref_secure_folder_apps";

    public interface Repo {
        List<AppItem> getInstalledApplication(File cacheDir);

        void createAppLayoutFile();

        void deleteLayoutFile(String az_file_path);

        Item zipAndGetItem(String appDir, String appsFileName, String zippedAppsFileName, File cacheDir) throws Exception;
    }

    private IPlatform mPlatform;
    private Repo mRepo;
    private ILogger mLogger;

    /**
     * Package-name prefixes are matched with startsWith, so "com.sony." excludes "com.sony.music"
     * but not "com.sonymusic".
     */
    private static final ArrayList<String> DISALLOWED_APPS_OTHER_COMPANIES = new ArrayList<>();

    static {
        DISALLOWED_APPS_OTHER_COMPANIES.addAll(Arrays.asList(
                "com.lge.", "com.lg.", "com.lgu.", "com.lguplus.", "lgt.call",
                "com.uplus", "com.mnet.app", "com.htc.", "com.sony.", "com.sonyericsson.",
                "com.vivo."));
    }

    @Inject
    public AppCollector(Repo repo, IPlatform platform, ILogger logger) {
        mRepo = repo;
        mPlatform = platform;
        mLogger = logger;
    }

    @Override
    public List<Item> collectItems() {
        File cacheDir = new File(mPlatform.getLocalCacheDir() + File.separator + "zip_files");
        // Files left from an earlier run are deleted, so the repo starts from an empty folder.
        if (cacheDir.exists()) {
            File[] fileList = cacheDir.listFiles();
            for (File file : fileList) { //clear ZIP dir
                file.delete();
            }
        } else {
            cacheDir.mkdir(); //create ZIP dir
        }

        List<AppItem> appList = mRepo.getInstalledApplication(cacheDir);
        List<Item> out = new ArrayList<>();
        // Set when a prefix matches and reset after each app, so one excluded app does not exclude
        // the next.
        boolean flag = false;
        for (AppItem item : appList) {
            if (item == null) {
                continue;
            }
            String packageName = item.getPackageName();

            for (String share_prefix : DISALLOWED_APPS_OTHER_COMPANIES) {
                if (packageName.startsWith(share_prefix)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                out.add(item);
                // The app item comes first, then its additional item, keeping the pair adjacent in
                // the output.
                if(item.getAdditionalItem() != null) {
                    out.add(item.getAdditionalItem());
                }
            }
            flag = false;
        }

        mRepo.createAppLayoutFile();
        // A zip failure is only logged, so the returned list then lacks the zipped item but still
        // holds the apps collected above.
        try {
            out.add(mRepo.zipAndGetItem(mPlatform.getAppDir(), BACKUP_APPS_FILE, BACKUP_APPS_AZ, mPlatform.getLocalCacheDir()));
        } catch (Exception e) {
            mLogger.f(TAG, "Error in zip: " + e);
        }

        return out;
    }

    @Override
    public void cleanUp() {
        File cacheDir = new File(mPlatform.getLocalCacheDir() + File.separator + "zip_files");
        if (cacheDir.exists()) {
            File[] fileList = cacheDir.listFiles();
            for (File file : fileList) { //clear ZIP dir
                file.delete();
            }
        }
        // File.delete only removes an empty folder, so this relies on the loop above having
        // cleared it.
        cacheDir.delete();

        mRepo.deleteLayoutFile(mPlatform.getLocalCacheDir().getAbsolutePath() + File.separator + BACKUP_APPS_AZ);
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
