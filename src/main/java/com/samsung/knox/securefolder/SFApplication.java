/*
 * Holds the app-wide state that the rest of the app reaches through static getters. On start it
 * stores the application context, sets up logging, creates the three notification channels and
 * builds the root component. It then injects itself and registers the injected handler for three
 * voice actions. The switcher and backup-restore subcomponents are built lazily from the root
 * component and cached until their clear or release method drops them. The folder-activity
 * component must be set by initActivityComponent or setFolderComponent before it is read. Every
 * static getter assumes onCreate has already run.
 */
package com.samsung.knox.securefolder;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.daggerDI.AppComponent;
import com.samsung.knox.securefolder.daggerDI.DaggerAppComponent;
import com.samsung.knox.securefolder.daggerDI.bnr.BNRComponent;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderActivityComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule;
import com.samsung.knox.securefolder.presentation.switcher.welnetix.WelnetixActionHandler;

import javax.inject.Inject;

public class SFApplication extends Application {
    private static final String CREATE_SECURE_FOLDER_ACTION = "com.sec.knox.securefolder.CREATE_SECURE_FOLDER";
    private static final String TAG = "SecureFolderApplication";
    public static NotificationManager mNotificationMgr;
    private static AppComponent mApplicationComponent;
    private static BNRComponent mBNRComponent;
    private static NotificationChannel mNotificationChannel;
    private static NotificationChannel mNotificationChannel2;
    private static NotificationChannel mNotificationChannel3;
    private static SwitcherComponent mSwitcherComponent;
    private static Context sContext;
    private static FolderActivityComponent sFolderActivityComponent;
    @Inject
    public WelnetixActionHandler welnetixActionHandler;

    public void onCreate() {
        super.onCreate();
        // This has to come first, because createNotificationChannels reads sContext.
        setAppContext(getApplicationContext());
        SALogging.getInstance().init(this);
        createNotificationChannels();
        // The root component must exist before inject and before any lazy getter below, since all
        // of them read mApplicationComponent.
        mApplicationComponent = DaggerAppComponent.builder().build();
        // Injection has to happen before the Welnetix handlers are registered, or they would register
        // a null handler.
        mApplicationComponent.inject(this);
        Sbixby.initialize(getApplicationContext());
        Sbixby.getInstance().addActionHandler("SecureFolderOn", this.welnetixActionHandler);
        Sbixby.getInstance().addActionHandler("SecureFolderOff", this.welnetixActionHandler);
        Sbixby.getInstance().addActionHandler("GoToCreateSecureFolder", this.welnetixActionHandler);
    }

    /**
     * Checks only the given id, but recreates all three channels if that one is missing. Needs
     * sContext, so it may only run after onCreate has set it.
     */
    public static void checkAndCreateNotificationChannels(String channelId) {
        if (mNotificationMgr == null) {
            mNotificationMgr = (NotificationManager) sContext.getSystemService("notification");
        }
        if (mNotificationMgr.getNotificationChannel(channelId) == null) {
            createNotificationChannels();
        }
    }

    private static void createNotificationChannels() {
        String name = sContext.getString(R.string.information_notifications);
        if (mNotificationMgr == null) {
            mNotificationMgr = (NotificationManager) sContext.getSystemService("notification");
        }
        // The importance values are the platform's NotificationManager levels: 4 (high) here, 3
        // (default) and 2 (low) below. Vibration is turned off on all three channels.
        mNotificationChannel = new NotificationChannel("com.samsung.knox.securefolder.notification_information", name, 4);
        mNotificationChannel.enableVibration(false);
        mNotificationChannel.setSound(Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        mNotificationMgr.createNotificationChannel(mNotificationChannel);
        String name2 = sContext.getString(R.string.general_notifications);
        mNotificationChannel2 = new NotificationChannel("com.samsung.knox.securefolder.notification_general", name2, 3);
        mNotificationChannel2.enableVibration(false);
        mNotificationChannel2.setSound(Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        mNotificationMgr.createNotificationChannel(mNotificationChannel2);
        String name3 = sContext.getString(R.string.progress_notifications);
        mNotificationChannel3 = new NotificationChannel("com.samsung.knox.securefolder.notification_for_progress", name3, 2);
        mNotificationChannel3.enableVibration(false);
        // Unlike the two channels above, which pass Uri.EMPTY with default audio attributes, the
        // progress channel passes null for both sound and attributes.
        mNotificationChannel3.setSound(null, null);
        mNotificationMgr.createNotificationChannel(mNotificationChannel3);
    }

    private static void setAppContext(Context context) {
        sContext = context;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static AppComponent getAppComponent() {
        return mApplicationComponent;
    }

    public AppComponent getAppComponentForTest() {
        return mApplicationComponent;
    }

    /**
     * Replacing the component affects only later lazy builds. Switcher and backup-restore
     * components that are already cached keep their old source.
     */
    public void setAppComponentForTest(AppComponent appComponent) {
        mApplicationComponent = appComponent;
    }

    public static void setBNRComponentForTest(BNRComponent bNRComponent) {
        mBNRComponent = bNRComponent;
    }

    /**
     * On the first call, or after clearSwitcherComponent, this builds a switcher component from
     * the root component with an empty Intent and a new SemLockPatternUtilsModule. Later calls
     * return the cached one.
     */
    public static SwitcherComponent getSwitcherComponent() {
        if (mSwitcherComponent == null) {
            Intent intent = new Intent();
            SwitcherComponent build = getAppComponent().getSwitcherComponentBuilder().setIntent(intent).setSemLockPatternModule(new SemLockPatternUtilsModule()).build();
            mSwitcherComponent = build;
            setSwitcherComponent(build);
        }
        return mSwitcherComponent;
    }

    public static void setSwitcherComponent(SwitcherComponent switcherComponent) {
        mSwitcherComponent = switcherComponent;
    }

    public static void clearSwitcherComponent() {
        mSwitcherComponent = null;
    }

    /**
     * Cached after the first call. After releaseBNRComponent, the next call asks the root
     * component again.
     */
    public static BNRComponent getBNRComponent() {
        if (mBNRComponent == null) {
            mBNRComponent = mApplicationComponent.getBNRComponent();
        }
        return mBNRComponent;
    }

    public static void releaseBNRComponent() {
        mBNRComponent = null;
    }

    /**
     * Overwrites any earlier folder component with one bound to the given context, which every
     * later getFolderActivityComponent call returns.
     */
    public void initActivityComponent(Context context) {
        sFolderActivityComponent = mApplicationComponent.getFolderActivityComponent(new ActivityBaseModule(context));
    }

    /**
     * Throws until initActivityComponent, initTestActivityComponent or setFolderComponent has run.
     * It throws again after releaseFolderActivityContext.
     */
    public static FolderActivityComponent getFolderActivityComponent() throws IllegalStateException {
        FolderActivityComponent folderActivityComponent = sFolderActivityComponent;
        if (folderActivityComponent != null) {
            return folderActivityComponent;
        }
        throw new IllegalStateException("Activity is not initialised before using ActivityContext");
    }

    public static void releaseFolderActivityContext() {
        sFolderActivityComponent = null;
    }

    public void initTestActivityComponent(Context context) {
        sFolderActivityComponent = mApplicationComponent.getFolderActivityComponent(new ActivityBaseModule(context));
    }

    public static FolderActivityComponent getTestFolderActivityComponent() throws IllegalStateException {
        FolderActivityComponent folderActivityComponent = sFolderActivityComponent;
        if (folderActivityComponent != null) {
            return folderActivityComponent;
        }
        throw new IllegalStateException("Activity is not initialised before using ActivityContext");
    }

    public void setFolderComponent(FolderActivityComponent folderActivityComponent) {
        sFolderActivityComponent = folderActivityComponent;
    }
}
