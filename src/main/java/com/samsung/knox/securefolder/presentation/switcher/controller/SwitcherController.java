/*
 * Decides how to open or create the secure folder for a numeric initiator code, and drives a
 * caller-supplied View to do the work. createOrStartSecureFolder reads the demo-device flag from
 * the view and asks IPersonaManager whether a folder exists. For an existing folder it compares
 * the folder's keyguard password quality with 0. That test chooses between an intent from
 * GeneralSwitcherHelper, a settings intent started as the folder's user, and the folder view. The
 * helpers receive the view's last initiator and restore flag before their current initiator is
 * read, and every call ends with view.onTaskComplete().
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import android.content.Intent;
import android.util.Log;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class SwitcherController {

    private static final String TAG = "SwitcherController";

    private ILogger mLogger;
    private IPersonaManager mPersonaManager;
    private SemLockPatternUtils mLockPatternUtils;
    private SettingsSwitcherHelper settingsSwitcherHelper;
    private GeneralSwitcherHelper generalSwitcherHelper;
    private ShortcutSwitcherHelper shortcutSwitcherHelper;

    /**
     * Refreshed from the view at the start of each call. On a demo device the quality test always
     * fails, so the locked route is taken.
     */
    private boolean isLDUModelOrShopDemo = false;

    @Inject
    public SwitcherController(ILogger logger,
                              IPersonaManager personaManager,
                              SemLockPatternUtils semLockPatternUtils,
                              SettingsSwitcherHelper settingsSwitcherHelper,
                              GeneralSwitcherHelper generalSwitcherHelper,
                              ShortcutSwitcherHelper shortcutSwitcherHelper){
        mLogger = logger;
        mPersonaManager = personaManager;
        mLockPatternUtils = semLockPatternUtils;
        this.settingsSwitcherHelper = settingsSwitcherHelper;
        this.generalSwitcherHelper = generalSwitcherHelper;
        this.shortcutSwitcherHelper = shortcutSwitcherHelper;
    }

    /**
     * Codes with no case skip the switch, and the view only sees onTaskComplete. Reflection
     * exceptions in the guarded cases are printed and swallowed, so onTaskComplete is still
     * reached after a failure.
     */
    public void createOrStartSecureFolder(int initiator, final View view) {
        mLogger.d(TAG, " initiator: " + initiator);
        isLDUModelOrShopDemo = view.isLDUModelOrShopDemoCase();
        switch (initiator) {
            // With an existing folder, -1 hands off to the view's move-file flow. Without one, the
            // general helper builds the intent for -1 itself.
            case -1:
                if (mPersonaManager.isSecureFolderExists()) {
                    view.initiateMoveFile();
                } else {
                    view.startActivity(generalSwitcherHelper.getIntent(initiator));
                }
                break;
            case -5:
                try {
                    if (mPersonaManager.isSecureFolderExists()) {
                        settingsSwitcherHelper.setLastInitiator(view.getLastInitiator());
                        // Quality 0 on a non-demo device opens the general intent for the settings
                        // helper's current initiator. Otherwise the settings helper's intent for
                        // -5 is launched as the secure folder user.
                        if (mLockPatternUtils.getKeyguardStoredPasswordQuality(mPersonaManager.getSecureFolderId()) == 0 && !isLDUModelOrShopDemo) {
                            int finalTarget = settingsSwitcherHelper.getCurrentInitiator();
                            view.startActivity(generalSwitcherHelper.getIntent(finalTarget));
                        } else {
                            view.startActivityAsUser(settingsSwitcherHelper.getIntent(initiator), mPersonaManager.getSecureFolderId());
                        }
                    } else {
                        // Without a folder, -5 goes straight to the general intent for -5.
                        view.startActivity(generalSwitcherHelper.getIntent(-5));
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;

            case 0:
                try {
                    if (mPersonaManager.isSecureFolderExists()) {
                        // This is the same quality test as in case -5. When it fails, a pending
                        // restore recorded in the shortcut helper takes the -10 intent before the
                        // folder view is opened.
                        boolean isFolderView = mLockPatternUtils.getKeyguardStoredPasswordQuality(mPersonaManager.getSecureFolderId()) == 0 && !isLDUModelOrShopDemo;
                        Log.d(TAG, "createOrStartSecureFolder: " + isFolderView);
                        // The view's restore flag and last initiator go into the shortcut helper
                        // before its current initiator is read. Intents are still built by the
                        // general helper.
                        shortcutSwitcherHelper.setRestoreDataFromSSRequired(view.isRestoreDataFromSSRequired());
                        shortcutSwitcherHelper.setLastInitiator(view.getLastInitiator());
                        int finalTarget = shortcutSwitcherHelper.getCurrentInitiator();
                        if (isFolderView) {
                            view.startActivity(generalSwitcherHelper.getIntent(finalTarget));
                        } else {
                            if (shortcutSwitcherHelper.isRestoreDataFromSSRequired()) {
                                view.startActivity(generalSwitcherHelper.getIntent(-10));
                            } else {
                                view.startFolderView(mPersonaManager.getSecureFolderId());
                            }
                        }
                    } else {
                        // With no folder, a shortcut launch is routed as initiator -4. It
                        // therefore reaches the same intent that case -4 uses when there is no
                        // folder.
                        view.startActivity(generalSwitcherHelper.getIntent(-4));
                    }

                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;

            case -4:
                try {
                    if (mPersonaManager.isSecureFolderExists()) {
                        boolean isFolderView = mLockPatternUtils.getKeyguardStoredPasswordQuality(mPersonaManager.getSecureFolderId()) == 0 && !isLDUModelOrShopDemo;
                        Log.d(TAG, "createOrStartSecureFolder: " + isFolderView);
                        // Unlike case 0, this case keeps its state in the general helper, which
                        // also builds every intent here.
                        generalSwitcherHelper.setLastInitiator(view.getLastInitiator());
                        generalSwitcherHelper.setRestoreDataFromSSRequired(view.isRestoreDataFromSSRequired());
                        int finalTarget = generalSwitcherHelper.getCurrentInitiator();
                        if (isFolderView) {
                            view.startActivity(generalSwitcherHelper.getIntent(finalTarget));
                        } else {
                            if (generalSwitcherHelper.isRestoreDataFromSSRequired()) {
                                view.startActivity(generalSwitcherHelper.getIntent(-10));
                            } else {
                                view.startFolderView(mPersonaManager.getSecureFolderId());
                            }
                        }
                    } else {
                        view.startActivity(generalSwitcherHelper.getIntent(initiator));
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case -6:
                // -6 never checks whether a folder exists. It always asks the view to start the
                // secure folder package's background-creation service in the foreground.
                Intent intent = new Intent("com.samsung.knox.securefolder.action.BACKGROUND_CREATION_START");
                intent.setPackage("com.samsung.knox.securefolder");
                view.startServiceInForeGround(intent);
                break;
        }
        view.onTaskComplete();
    }

    /**
     * Callbacks the controller uses to act for the caller. Each method defaults to a no-op, false
     * or 0, so an implementer overrides only what its initiator reaches. An unoverridden
     * startActivity silently does nothing.
     */
    public interface View {
        default void startServiceInForeGround(Intent intent) {
        }

        default boolean isLDUModelOrShopDemoCase() {
            return false;
        }

        default void startActivity(Intent intent) {
        }

        default void startActivityAsUser(Intent intent, int userId) {
        }

        default int getLastInitiator() {
            return 0;
        }

        default void initiateMoveFile() {
        }

        default void startFolderView(int userId) {
        }

        default boolean isRestoreDataFromSSRequired() {
            return false;
        }

        default void onTaskComplete() {
        }
    }
}
