/*
 * Connects the folder-container use cases to a SQLite shortcut table and to the system's launcher
 * and package services. Most write and lookup methods take a ShortcutPojo, convert it into a
 * ShortCutModel through the nested mapper, and hand it to ShortcutDatabaseHelper. Read methods
 * convert models back into pojos. Icons are a Bitmap on the model side and PNG bytes on the pojo
 * side, so every pass through the mapper re-encodes or decodes them. Package checks combine
 * launcher queries with static package sets in KnoxSettingsConfig. The nested DatabaseRepo
 * interface holds the table schema, column names, column indexes and SQL strings.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.domain.pojo.foldercontainer.ShortcutPojo;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.BaseMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class ShortcutRepository extends BaseRepository implements PackageManagementUseCase.Repository {
    @SuppressWarnings("WeakerAccess")
    private static final String TAG = "[Folder]." + ShortcutRepository.class.getSimpleName();

    private Context mContext;
    private IPlatform mAndroidPlatform;
    private ISharedPreference mSharedPreferences;
    private ShortcutDatabaseHelper shortcutDatabaseHelper;
    private AppsEntity.Repository mAppRepo;
    private LauncherApps mLauncherApps;
    /**
     * A single mapper is created in the constructor and used by every call. It keeps no state
     * between calls.
     */
    ShortcutEntityMapperInternal shortcutEntityMapperInternal;

    @Inject
    public ShortcutRepository(@ApplicationContext Context context, IPlatform androidPlatform, ISharedPreference sharedPreference, ShortcutDatabaseHelper desktopModeDatabaseHelper, AppsEntity.Repository appRepo) {
        this.mContext = context;
        this.mAndroidPlatform = androidPlatform;
        this.mSharedPreferences = sharedPreference;
        this.shortcutDatabaseHelper = desktopModeDatabaseHelper;
        this.mAppRepo = appRepo;
        // LauncherApps is looked up once here and is used only by
        // fetchAlLShortcutsFromPakcageManager.
        this.mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        this.shortcutEntityMapperInternal = new ShortcutEntityMapperInternal();
    }


    // ---------------- DB Repo ----------------- //

    @Override
    public int deleteShortcut(int personaId, long rowId) {
        return shortcutDatabaseHelper.deleteShortcut(personaId, rowId);
    }

    /**
     * Each pojo-taking method below maps the pojo to a model first. Any PNG bytes it carries are
     * decoded into a Bitmap before the helper receives it.
     */
    @Override
    public int removeShortcut(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.removeShortcut(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public int removeComponent(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.removeComponent(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public long createShortcut(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.createShortcut(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public long restoreShortcut(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.restoreShortcut(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public void modifyShortcut(ShortcutPojo pojo) {
        shortcutDatabaseHelper.modifyShortcut(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public void updateAppName(ShortcutPojo pojo) {
        shortcutDatabaseHelper.updateAppName(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public int getShortcutCount(int personaId) {
        return shortcutDatabaseHelper.getShortcutCount(personaId);
    }

    @Override
    public int getShortcutCountWithoutHidden(int personaId) {
        return shortcutDatabaseHelper.getShortcutCountWithoutHidden(personaId);
    }

    @Override
    public int getMaxOrder(int personaId) {
        return shortcutDatabaseHelper.getMaxOrder(personaId);
    }

    @Override
    public long checkDuplicatedShortcut(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.checkDuplicatedShortcut(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public void reOrderAfterRemove(int personaId) {
        shortcutDatabaseHelper.reOrderAfterRemove(personaId);
    }

    @Override
    public void updateShortCutOrder(ShortcutPojo pojo, int order) {
        // hidePackage also goes through this path, with an order of -1.
        shortcutDatabaseHelper.updateShortCutOrder(shortcutEntityMapperInternal.mapToObject(pojo), order);
    }

    @Override
    public void reOrderAfterDrop(long selectedRowId, long dropTargetRowId, int personaId) {
        shortcutDatabaseHelper.reOrderAfterDrop(selectedRowId, dropTargetRowId, personaId);
    }

    @Override
    public int updateApptrayIcon(ShortcutPojo pojo) {
        return shortcutDatabaseHelper.updateApptrayIcon(shortcutEntityMapperInternal.mapToObject(pojo));
    }

    @Override
    public void clearAllIcons() {
        shortcutDatabaseHelper.clearAllIcons();
    }
    // ---------------- DB Repo ----------------- //

    // ---------------- Mapper Repo ----------------- //
    @SuppressWarnings("WeakerAccess")
    public List<String> getAllPackagesPresent() {
        // Uses the calling process's own user id rather than a caller-supplied persona.
        return getAllPackagesPresentForUser(UserHandleWrapper.semGetMyUserId());
    }

    @SuppressWarnings("WeakerAccess")
    private List<String> getAllPackagesPresentForUser(int userId) {
        // Every stored row adds one entry. A package with several stored shortcuts therefore
        // appears several times, and an empty table gives an empty list.
        List<ShortcutPojo> listShortcutPojoDB = shortcutEntityMapperInternal.mapToEntity(shortcutDatabaseHelper.fetchAllShortcutsForPersona(userId));
        ArrayList<String> packagesList = new ArrayList<>();
        for (ShortcutPojo shortcutPojo : listShortcutPojoDB) {
            packagesList.add(shortcutPojo.getPackageName());
        }
        return packagesList;
    }

    /**
     * Returns true only when the package has at least one launcher activity and no exclusion rule
     * below applies. With isVerifiedCheck true, membership in defaultVerifiedPkgSet gives false.
     * With it false, a package in defaultHiddenPkgSet that has no stored row for the current user
     * returns its membership in hideAppsSet and skips the later checks. A package in
     * defaultHiddenPreloadAppsSet that is a system app gives false. A SecurityException or
     * IllegalArgumentException from the query is logged and gives false.
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean isPackageVerified(String pkgName, boolean isVerifiedCheck) {
        boolean isVerified = false;
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(pkgName);
            // The intent is limited to this package and the LAUNCHER category. A package without a
            // launcher activity yields an empty list, so the method returns false.
            List<ResolveInfo> allApps = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
            if (allApps != null && allApps.size() > 0) {
                if (isVerifiedCheck) {
                    if (KnoxSettingsConfig.defaultVerifiedPkgSet.contains(pkgName)) {
                        return false;
                    }
                } else if (KnoxSettingsConfig.defaultHiddenPkgSet.contains(pkgName)) {
                    // The hideAppsSet answer applies only when the package has no stored row. If a
                    // row exists, control falls through to the preload check.
                    if (!isFind(pkgName)) {
                        return KnoxSettingsConfig.hideAppsSet.contains(pkgName);
                    }
                }

                if (KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(pkgName)) {
                    if (PackageManagerHelper.isSystemApp(mContext, pkgName)) {
                        return false;
                    }
                }
                isVerified = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        Log.d(TAG, "isVerified= " + isVerified);
        return isVerified;
    }

    /**
     * Looks up rows for the package under the calling user's id and confirms an exact packageName
     * match. Any exception is logged and treated as not found.
     */
    private boolean isFind(String pkgToFind) {
        try {
            boolean isFind = false;
            int personaId = UserHandleWrapper.semGetMyUserId();
            List<ShortCutModel> shortCutModelList = shortcutDatabaseHelper.fetchAllShortcutsByPkgForPersona(pkgToFind, personaId);
            for (ShortCutModel shortCutModel : shortCutModelList) {
                if (pkgToFind.equals(shortCutModel.packageName)) {
                    isFind = true;
                    break;
                }
            }
            return isFind;
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return false;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public List<ShortcutPojo> fetchAlLShortcutsFromPakcageManager(String pkgName, int personaId) {
        List<ShortCutModel> shortCutModelList = new ArrayList<>();
        try {
            UserHandle userHandle = UserHandleWrapper.semOf(personaId);
            final List<LauncherActivityInfo> activityInfos = mLauncherApps.getActivityList(pkgName, userHandle);
            int iconDensity = mAndroidPlatform.getIconDensity();
            for (LauncherActivityInfo aInfo : activityInfos) {
                ShortCutModel shortCutModel = new ShortCutModel();
                shortCutModel.personaId = personaId;
                shortCutModel.packageName = pkgName;
                shortCutModel.shortcutName = aInfo.getName();
                shortCutModel.icon = BitmapUtils.createIconBitmap(LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, iconDensity), mContext);
                shortCutModel.appName = aInfo.getLabel().toString();
                shortCutModel.removeableFlag = mAppRepo.getRemovableFlag(aInfo.getApplicationInfo());
                Log.d(TAG, "aInfo= " + shortCutModel.shortcutName);
                shortCutModelList.add(shortCutModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mapping here encodes each icon Bitmap into PNG bytes.
        return shortcutEntityMapperInternal.mapToEntity(shortCutModelList);
    }

    @Override
    public List<ShortcutPojo> getAllSavedShortcutsForPackage(String pkgName, int personaId) {
        List<ShortCutModel> listFromDB = shortcutDatabaseHelper.fetchAllShortcutsByPkgForPersona(pkgName, personaId);
        return shortcutEntityMapperInternal.mapToEntity(listFromDB);
    }

    @Override
    public List<ShortcutPojo> fetchAllShortcutsForPersona(int personaId) {
        List<ShortCutModel> listFromDB = shortcutDatabaseHelper.fetchAllShortcutsForPersona(personaId);
        return shortcutEntityMapperInternal.mapToEntity(listFromDB);
    }

    @Override
    public void modifyAppNameInfo(int personaId, List<Object> listOfResolveInfo) {
        // The loop runs over a copy, so it works on the list as it was when the call started.
        List<Object> listOfResolveInfoClone = new ArrayList<>(listOfResolveInfo);
        for (Object object : listOfResolveInfoClone) {
            // Every element must be a ResolveInfo. Any other type throws ClassCastException.
            ResolveInfo resolveInfo = (ResolveInfo) object;
            String pkgName = resolveInfo.activityInfo.packageName;
            // Passing false applies the hidden-set rules of isPackageVerified rather than the
            // verified-set rule.
            boolean isPkgVerified = isPackageVerified(pkgName, false);
            if (isPkgVerified) {
                // Only persona, package, activity class name and label are set. Other fields keep
                // the pojo's defaults.
                ShortcutPojo shortcutPojo = new ShortcutPojo();
                shortcutPojo.setPersonaId(personaId);
                shortcutPojo.setPackageName(pkgName);
                shortcutPojo.setShortcutName(resolveInfo.activityInfo.name);
                shortcutPojo.setAppName(resolveInfo.loadLabel(mContext.getPackageManager()).toString());
                updateAppName(shortcutPojo);
            }
        }
    }

    @Override
    public void modifyAppTrayInfo(int personaId, @com.samsung.knox.securefolder.common.annotations.LauncherActivityInfo List<Object> listOfLauncherActivityInfo) {
        // This is a raw-typed copy. An element that is not a LauncherActivityInfo throws
        // ClassCastException when the loop reaches it.
        ArrayList<LauncherActivityInfo> listOfLauncherActivityInfoClone = new ArrayList<>((List) listOfLauncherActivityInfo);
        int iconDensity = mAndroidPlatform.getIconDensity();
        for (LauncherActivityInfo launcherActivityInfo : listOfLauncherActivityInfoClone) {
            String pkgName = launcherActivityInfo.getComponentName().getPackageName();
            boolean isPkgVerified = isPackageVerified(pkgName, false);
            if (isPkgVerified) {
                ShortCutModel shortCutModel = new ShortCutModel();
                shortCutModel.personaId = personaId;
                shortCutModel.packageName = pkgName;
                shortCutModel.shortcutName = launcherActivityInfo.getName();
                shortCutModel.icon = BitmapUtils.createIconBitmap(LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(launcherActivityInfo, iconDensity), mContext);
                // The icon-only model is mapped to a pojo, which encodes the icon to PNG.
                // updateApptrayIcon then maps it back and decodes it, so the icon makes one full
                // round trip.
                updateApptrayIcon(shortcutEntityMapperInternal.mapToEntity(shortCutModel));
            }
        }
    }

    @Override
    public void clearbadge(String pkgName, int personaId) {
        // Sends one broadcast for each stored row of the package whose badgeCount is above zero.
        // Each broadcast resets that row's activity class to a count of 0. Rows with a zero count
        // send nothing.
        List<ShortCutModel> listFromDB = shortcutDatabaseHelper.fetchAllShortcutsByPkgForPersona(pkgName, personaId);
        if (!listFromDB.isEmpty()) {
            for (ShortCutModel model : listFromDB) {
                if (model.badgeCount > 0) {
                    Log.d(TAG, "doClearBadge to pkg = " + pkgName);
                    Intent intent = new Intent("com.sec.intent.action.BADGE_COUNT_UPDATE");
                    intent.putExtra("badge_count", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("badge_count_package_name", model.packageName);
                    intent.putExtra("badge_count_class_name", model.shortcutName);
                    mContext.sendBroadcast(intent);
                }
            }
        } else {
            Log.d(TAG, "listFromDB is Empty. So, do nothting.");
        }
    }

    @Override
    public void hidePackage(String pkgName, long rowId, int personaId) {
        // Only persona and row id are set. The cast keeps the low 32 bits of rowId, so ids above
        // Integer.MAX_VALUE change value.
        ShortCutModel shortCutModel = new ShortCutModel();
        shortCutModel.personaId = personaId;
        shortCutModel._id = (int) rowId;

        // Hiding is done by writing order -1 for this row. The null icon stays null through both
        // mapper passes.
        updateShortCutOrder(shortcutEntityMapperInternal.mapToEntity(shortCutModel), -1);
    }

    // ---------------- Mapper Repo ----------------- //

    static class ShortcutEntityMapperInternal implements BaseMapper<ShortcutPojo, ShortCutModel> {
        public ShortcutEntityMapperInternal() {
        }

        /**
         * Single-item conversions delegate to the private copy methods. The list versions below
         * return a new list in the same order, and an empty input gives an empty output.
         */
        @Override
        public ShortcutPojo mapToEntity(ShortCutModel presentation) {
            return getPOJOfromObject(presentation);
        }

        @Override
        public ShortCutModel mapToObject(ShortcutPojo entity) {
            return getModelFromPOJO(entity);
        }

        public List<ShortCutModel> mapToObject(List<ShortcutPojo> entity) {
            List<ShortCutModel> mDataModel = new ArrayList<>();
            for (ShortcutPojo data : entity) {
                ShortCutModel model = getModelFromPOJO(data);
                mDataModel.add(model);
            }
            return mDataModel;
        }

        public List<ShortcutPojo> mapToEntity(List<ShortCutModel> presentation) {
            List<ShortcutPojo> mPojo = new ArrayList<>();
            for (ShortCutModel model : presentation) {
                ShortcutPojo pojo = getPOJOfromObject(model);
                mPojo.add(pojo);
            }
            return mPojo;
        }

        /**
         * Copies every column field one-to-one. Only the icon changes form, going from Bitmap to
         * PNG bytes.
         */
        private ShortcutPojo getPOJOfromObject(ShortCutModel data) {
            ShortcutPojo pojo = new ShortcutPojo();
            pojo.set_id(data._id);
            pojo.setPersonaId(data.personaId);
            pojo.setPackageName(data.packageName);
            pojo.setShortcutName(data.shortcutName);
            pojo.setIntent(data.intent);
            pojo.setContentIntent(data.contentIntent);
            pojo.setCommandType(data.commandType);
            pojo.setUri(data.uri);
            pojo.setOrder(data.order);
            pojo.setBadgeCount(data.badgeCount);
            pojo.setAppName(data.appName);
            pojo.setRemovableFlag(data.removeableFlag);
            pojo.setBitmap(bitmapToByteArray(data.icon));
            return pojo;
        }

        /**
         * Mirror of getPOJOfromObject. The PNG bytes are decoded back into a Bitmap.
         */
        private ShortCutModel getModelFromPOJO(ShortcutPojo pojo) {
            ShortCutModel data = new ShortCutModel();
            data._id = pojo.get_id();
            data.personaId = pojo.getPersonaId();
            data.packageName = pojo.getPackageName();
            data.shortcutName = pojo.getShortcutName();
            data.intent = pojo.getIntent();
            data.contentIntent = pojo.getContentIntent();
            data.commandType = pojo.getCommandType();
            data.uri = pojo.getUri();
            data.order = pojo.getOrder();
            data.badgeCount = pojo.getBadgeCount();
            data.appName = pojo.getAppName();
            data.removeableFlag = pojo.getRemovableFlag();
            data.icon = byteArrayToBitmap(pojo.getBitmap());
            return data;
        }

        @Nullable
        private byte[] bitmapToByteArray(@Nullable Bitmap batmabitmap) {
            byte[] encodeByte = null;
            try {
                ByteArrayOutputStream stream = null;
                if (batmabitmap != null) {
                    stream = new ByteArrayOutputStream(batmabitmap.getByteCount());
                    batmabitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    encodeByte = stream.toByteArray();
                }
            } catch (IOException e) {
                Log.e("TAG", "bitmapToByteArray: ", e);
            }
            return encodeByte;
        }

        @Nullable
        private Bitmap byteArrayToBitmap(@Nullable byte[] data) {
            Bitmap bmp = null;
            if (data != null) {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return bmp;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public interface DatabaseRepo {
        String DATABASE_NAME = "KnoxFolderContainer.db";
        /**
         * The schema version number lives next to the CREATE statement, so both should change
         * together.
         */
        int DATABASE_VERSION = 6;
        /**
         * The order field is stored in a column named listOrder. Icons are stored as a BLOB, which
         * holds the PNG bytes produced by the mapper.
         */
        String CREATE_SQL_TABLE = "CREATE TABLE shortcuts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "personaId INTEGER,"
                + "packageName TEXT,"
                + "shortcutName TEXT,"
                + "intent TEXT,"
                + "contentIntent TEXT,"
                + "commandType TEXT,"
                + "uri TEXT,"
                + "listOrder INTEGER,"
                + "icon BLOB,"
                + "badgeCount INTEGER,"
                + "appName TEXT,"
                + "removeableFlag INTEGER"
                + ")";

        interface Tables {
            String SHORTCUTS = "shortcuts";
        }

        /**
         * Column names and cursor indexes must stay aligned with the column order in
         * CREATE_SQL_TABLE, which runs from _id at 0 to removeableFlag at 12.
         */
        class ShortCutField {
            // SQLite Fields
            public static final String _id = "_id", personaId = "personaId", packageName = "packageName",
                    shortcutName = "shortcutName", intent = "intent", contentIntent = "contentIntent",
                    commandType = "commandType", uri = "uri", order = "listOrder", icon = "icon",
                    badgeCount = "badgeCount", appName = "appName", removeableFlag = "removeableFlag";

            // Indexes
            public static final int FIELD_ROWID = 0, FIELD_PERSONAID = 1, FIELD_PACKAGENAME = 2,
                    FIELD_SHORTCUTNAME = 3, FIELD_INTENT = 4, FIELD_CONTENTINTENT = 5,
                    FIELD_COMMANDTYPE = 6, FIELD_URI = 7, FIELD_ORDER = 8, FIELD_ICON = 9, FIELD_BADGECOUNT = 10,
                    FIELD_APPNAME = 11, FIELD_REMOVEABLEFLAG = 12;
        }

        interface Queries {
            /**
             * A shortcut counts as a duplicate only if its commandType is NULL or 'EXIST'. Rows
             * with any other commandType are ignored.
             */
            String CHECK_DUPLICATED_SHORTCUT = "SELECT count(*) FROM shortcuts WHERE personaId=? and packageName=? and shortcutName=? and (" +
                    " commandType IS NULL or " +
                    "commandType='EXIST' )";
            /**
             * Positional parameters bind in this order: the new icon first, then personaId,
             * packageName and shortcutName.
             */
            String UPDATE_APP_TRAY = "UPDATE shortcuts SET icon=? WHERE personaId=? and packageName=? and shortcutName=?";
            String UPDATE_APP_NAME = "UPDATE shortcuts SET appName=? WHERE personaId=? and packageName=? and shortcutName=?";
        }
    }
}
