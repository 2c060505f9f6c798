/*
 * Holds one launchable activity of a package in a given user profile, and builds such records from
 * the platform launcher service. The static factory turns the numeric profile id into a UserHandle
 * by reflection, asks LauncherApps for the package's launcher activities, and fills in the
 * profile, package, activity class name, badged icon bitmap, label and removable flag for each
 * one. Other public fields keep their defaults here. A reflection failure is printed and the
 * records built so far are returned, so a failed handle lookup gives an empty list.
 */
package com.samsung.knox.securefolder.foldercontainer.db;

import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ShortCutModel {
    private static final String TAG = "ShortCutModel";
    public String shortcutName;
    public int order;
    public String packageName;
    public int personaId;
    public Bitmap icon;
    public String intent;
    public String contentIntent;
    public String uri;
    public int badgeCount;
    public boolean isFind;
    public String commandType;
    public long _id;
    public int removeableFlag;
    public String appName;
    public static final int POSITION_HIDE = -1;

    /**
     * Returns one record per launcher activity that LauncherApps reports for packageName in
     * profile personaId, in the order the service lists them.
     */
    public static List<ShortCutModel> createShortCutModel(Context context, String packageName, int personaId) {
        List<ShortCutModel> scList = new ArrayList<>();
        try {
            UserHandle user = UserHandleReflection.getUserHandle(personaId);
            LauncherApps launcherApps = (LauncherApps)context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // A package with no launcher activity in that profile gives an empty list, so the loop
            // is skipped and an empty list is returned.
            List<LauncherActivityInfo> launcherActivityInfoList = launcherApps.getActivityList(packageName, user);
            ShortCutModel scModel;
            // Computed once before the loop and reused for every activity's badged icon.
            int iconDpi = Utils.PkgResCache(context);
            Drawable mBadge;
            for (LauncherActivityInfo aInfo : launcherActivityInfoList) {
                scModel = new ShortCutModel();
                scModel.personaId = personaId;
                scModel.packageName = packageName;
                // getName() is the activity's class name, not its label; the user-visible label
                // goes into appName below.
                scModel.shortcutName = aInfo.getName();
                mBadge = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, iconDpi);
                scModel.icon = BitmapUtils.createIconBitmap(mBadge, context);
                scModel.appName = aInfo.getLabel().toString();
                // Decided from the owning application's info, so every activity of the same
                // package gets the same value.
                scModel.removeableFlag = Utils.getRemoveableFlag(context, aInfo.getApplicationInfo());
                Log.d(TAG, "aInfo= " + scModel.shortcutName);
                scList.add(scModel);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
        return scList;
    }

    @Override
    public String toString() {
        // The identity hash in hex tells apart records with equal fields; personaId is always
        // printed and null strings are left out, e.g. "ShortCutModel{1b6d3586 personaId=150
        // packageName=com.example.app}".
        String definition = this.getClass().getSimpleName() + "{" + Integer.toHexString(this.hashCode()) + " personaId=" + personaId;
        if (packageName != null) {
            definition += " packageName=" + packageName;
        }
        if (shortcutName != null) {
            definition += " shortcutName=" + shortcutName;
        }
        definition += "}";
        return definition;
    }
}
