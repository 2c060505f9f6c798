/*
 * Builds a shortcut description and passes it to the system shortcut service, reached by looking
 * up its binder through ServiceManager and wrapping it with IShortcutService.Stub.asInterface.
 * createShortcutResultIntent builds the ShortcutInfo, keeps it in a static field and asks the
 * service for a result intent. requestPinShortcut sends that same stored ShortcutInfo in a pin
 * request, so it must follow a create call. Each method returns null or false without any remote
 * call when the service binder is not found.
 */
package android.content.pm.reflection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.IShortcutService;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;

public class ShortcutManagerReflection {

    /**
     * Shared by all callers. Every createShortcutResultIntent call overwrites it and
     * requestPinShortcut reads it, so a pin request carries the shortcut built last, or null if
     * none has been built yet.
     */
    static ShortcutInfo mShortcutInfo ;
    /**
     * Item type passed to isRequestPinItemSupported to ask about shortcuts specifically.
     */
    private static final int REQUEST_TYPE_SHORTCUT = 1;

    public static Intent createShortcutResultIntent(Context mContext, String Id, String Label,
                                                    Intent Intent, ComponentName mActivityName,
                                                    Icon mIcon, String packageName, int userHandle) throws RemoteException {

        Intent mResultIntent = null;

        // The same Label serves as both short and long label. The build happens before the service
        // lookup, so the field is replaced even when the binder is missing and null is returned.
        mShortcutInfo = new ShortcutInfo.Builder(mContext, Id)          // @NonNull Context context, @NonNull String id
                .setShortLabel(Label)           // @NonNull CharSequence shortLabel
                .setLongLabel(Label)
                .setIntent(Intent)            // @NonNull Intent intent
                .setActivity(mActivityName)
                .setIcon(mIcon)
                .build();

        IBinder mIBinder = ServiceManager.getService(Context.SHORTCUT_SERVICE);

        if (mIBinder != null) {

            IShortcutService mIShortcutService = IShortcutService.Stub.asInterface(mIBinder);
            mResultIntent = mIShortcutService.createShortcutResultIntent(packageName, mShortcutInfo, userHandle);

        }

        return mResultIntent;
    }

    public static boolean requestPinShortcut(String packageName, IntentSender resultIntent, int userHandle) throws RemoteException {
        boolean mIsPinRequestSuccess = false;
        IBinder mIBinder = ServiceManager.getService(Context.SHORTCUT_SERVICE);
        if (mIBinder != null) {
            IShortcutService mIShortcutService = IShortcutService.Stub.asInterface(mIBinder);
            // Pins whatever mShortcutInfo holds at this moment, not a shortcut chosen by the
            // arguments.
            mIsPinRequestSuccess = mIShortcutService.requestPinShortcut(packageName, mShortcutInfo, resultIntent, userHandle);
        }
        return mIsPinRequestSuccess;
    }

    public static boolean isRequestPinShortcutSupported(Context mContext) throws RemoteException {
        boolean mIsPinShortCutSupported = false;
        IBinder mIBinder = ServiceManager.getService(Context.SHORTCUT_SERVICE);
        if (mIBinder != null) {
            IShortcutService mIShortcutService = IShortcutService.Stub.asInterface(mIBinder);
            // Uses the calling process's user id, unlike the other two methods, which take a
            // caller-supplied userHandle.
            int mUserHandle = UserHandle.myUserId();
            mIsPinShortCutSupported = mIShortcutService.isRequestPinItemSupported(mUserHandle, REQUEST_TYPE_SHORTCUT);
        }
        return mIsPinShortCutSupported;
    }
}
