package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class IntentData {

    public static Intent getAppChooserIntent(){
        Intent appChooserIntent = new Intent();
        appChooserIntent.setComponent(
                new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AppChooserActivity"));

        // App Chooser Activity will launch in a new task
        appChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair finishes any task already
        // holding the chooser before it starts fresh.
        appChooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The same user id of the calling process is stored under both keys.
        appChooserIntent.putExtra("userid", UserHandleWrapper.semGetMyUserId());
        appChooserIntent.putExtra("personaid", UserHandleWrapper.semGetMyUserId());

        return appChooserIntent;
    }

    public static Intent getAddFilesCategoryChooserIntent() {
        Intent moreMenuIntent = new Intent();
        moreMenuIntent.setComponent(
                new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles.AddFilesCategoryChooserActivity"));

        // No flags are set, so starting it from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK added by the caller.
        return moreMenuIntent;
    }

    public static Intent getSettingsActivityIntent(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(
                new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3"));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP finishes the activities above an existing settings instance in its task
        // instead of stacking a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launch_from_secure_folder", true);

        return intent;
    }

    public static Intent getCustomizeIntent(){
        ComponentName cn = new ComponentName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.foldercontainer.view.customize.CustomizeActivity");
        Intent customizeIntent = new Intent();
        customizeIntent.setComponent(cn);
        // setFlags replaces any flags already on the intent rather than adding to them.
        customizeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        return customizeIntent;
    }

    public static Intent getGlobalVOCIntent(){
        // No component is set; the system resolves whichever activity handles the voc scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
        intent.putExtra("packageName", "com.samsung.knox.securefolder");
        intent.putExtra("appId", "VOC_APP_ID_PLACEHOLDER");
        intent.putExtra("feedbackType", "ask");
        return intent;
    }

    public static Intent getAppLaunchIntent() {
        // Has no component or package, so it targets no particular app until one is set on it. The
        // flags match a home-screen launch that brings an existing task forward.
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                              Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        return launchIntent;
    }
}
