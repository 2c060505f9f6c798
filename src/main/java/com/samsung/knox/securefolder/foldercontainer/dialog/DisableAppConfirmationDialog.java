/*
 * Asks the user to confirm disabling a single app, and disables it if the user confirms.
 * createAndShow stores the package name, label and PNG-encoded icon in the fragment arguments, so
 * onCreate can rebuild them if the fragment is recreated. It shows the dialog under a fixed tag,
 * which isActive and dismiss use to find it. The post-action callback is kept in a static field
 * shared by every instance; onDismiss posts it once, only after a button was pressed, and then
 * clears it. On the positive button the app's badge is cleared and the app is disabled, unless it
 * has an active device admin, and a refresh broadcast is then sent either way.
 */
package com.samsung.knox.securefolder.foldercontainer.dialog;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.admin.DevicePolicyManager;
import android.app.admin.reflection.DevicePolicyManagerReflection;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;

public class DisableAppConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    private static final String sFragmentTag = "DisableAppConfirm";
    /**
     * Static, so only one pending callback exists at a time; a later createAndShow replaces any
     * earlier one. dismissIfNeeded acts only while it is null.
     */
    private static Runnable sPostRunnable = null;
    private static final String TAG = DisableAppConfirmationDialog.class.getSimpleName();

    /**
     * Tells a dismissal caused by a button apart from one caused by back or an outside touch; only
     * the first runs the callback.
     */
    private boolean mClicked = false;
    private Bitmap mIcon;
    private String mPackage;
    private String mPackageLabel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPackage = getArguments().getString("package");
        this.mPackageLabel = getArguments().getString("label");
        byte[] image = getArguments().getByteArray("icon");
        // The icon travels in the arguments as PNG bytes, because arguments must survive fragment
        // recreation, and is decoded back to a Bitmap here.
        this.mIcon = BitmapFactory.decodeByteArray(image, 0, image.length);
        this.mClicked = false;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Wraps the decoded bitmap with the context's resources so the drawable is scaled for this
        // display's density.
        Drawable icon = new BitmapDrawable(context.getResources(), this.mIcon);
        builder.setIcon(icon).setTitle(this.mPackageLabel);
        builder.setPositiveButton(R.string.button_disable_alert_dialog, this);
        builder.setNegativeButton(R.string.cancel, this);
        String mSecureFolderName = context.getString(R.string.app_real_name);
        // The format string receives three values in order: the app label, the folder's display
        // name, then the label again.
        String disable_massage = String.format(context.getString(R.string.disable_message_sf),
                                                    this.mPackageLabel,
                                                    mSecureFolderName,
                                                    this.mPackageLabel);
        builder.setMessage(disable_massage);
        return builder.create();
    }

    public static boolean isActive(FragmentManager fm) {
        // A null manager, a missing fragment, or a fragment whose dialog is not currently showing
        // all count as inactive.
        if (fm != null) {
            Fragment dialog = fm.findFragmentByTag(sFragmentTag);
            if (dialog instanceof DialogFragment) {
                Dialog d = ((DialogFragment) dialog).getDialog();
                if (d != null && d.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean dismissIfNeeded(FragmentManager fm) {
        // Returns true when it looked for the dialog to dismiss, which happens only when no
        // callback is waiting to run; otherwise it leaves the dialog alone and returns false.
        if (sPostRunnable == null) {
            FragmentTransaction ft = fm.beginTransaction();
            dismiss(ft, fm);
            return true;
        }
        return false;
    }

    public static void dismiss(FragmentTransaction ft, FragmentManager fm) {
        // The cast holds because this tag is only used when this dialog is shown; a null result
        // means nothing is showing and nothing is removed.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(sFragmentTag);
        if (dialog != null) {
            dialog.dismiss();
            ft.remove(dialog);
        }
    }

    public static void createAndShow(KnoxAppInfo info, FragmentManager fm, Runnable postExecuteCallback) {
        // Does nothing while the dialog is already showing or when info is null, and in that case
        // the earlier callback is kept.
        if (!isActive(fm) && info != null) {
            String packageName = info.getPkgName();
            String label = info.getName();
            Drawable icon = info.getIcon();
            DisableAppConfirmationDialog dialog = new DisableAppConfirmationDialog();
            Bundle args = new Bundle();
            args.putString("package", packageName);
            args.putString("label", label);

            Bitmap bmp = KnoxShortcutUtil.drawableToBitmap(icon);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
            bmp.compress(Bitmap.CompressFormat.PNG, 50, bs);
            args.putByteArray("icon", bs.toByteArray());

            dialog.setArguments(args);
            dialog.show(fm, sFragmentTag);
            sPostRunnable = postExecuteCallback;
        }
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.mClicked && sPostRunnable != null) {
            // Posted to the calling thread's looper, so the callback runs after the dismissal has
            // finished; clearing the field keeps it from running a second time.
            new Handler().post(sPostRunnable);
            sPostRunnable = null;
        }
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the negative button leaves the app alone but
        // still counts as a click below.
        if (whichButton == -1) {
            Activity activity = getActivity();
            DevicePolicyManager mDPM = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            try {
                // An app with an active device admin is not disabled, but the refresh broadcast
                // below is still sent.
                if (!DevicePolicyManagerReflection.packageHasActiveAdmins(mDPM, this.mPackage)) {
                    // The badge is cleared for the current user before the app is disabled.
                    int userId = UserHandleWrapper.semGetMyUserId();
                    Utils.doClearBadge(activity, this.mPackage, userId);
                    Utils.disableApp(activity, this.mPackage);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            Intent refreshIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
            refreshIntent.putExtra("flag", 1);
            refreshIntent.putExtra("REFRESH_TARGET", 2);
            activity.sendBroadcast(refreshIntent);
        }
        // Set for both buttons, so onDismiss runs the callback after either choice.
        this.mClicked = true;
    }
}
