/*
 * Opens the app bound to a key press, then closes itself. It reads the "launch_type" extra to
 * choose one of three system settings, splits the stored "package/activity" value, and starts that
 * activity for user 0. Setting lookup, parsing and launch happen in order inside onCreate.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.app.Activity;
import android.app.reflection.ActivityReflection;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.reflection.UserHandleReflection;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class ActiveKeyPressShortcut extends Activity {

    private String TAG = "ActiveKeyPressShortcut";
    /**
     * Values expected in the launch_type extra; NO_LAUNCH is also the default when the extra is
     * absent and selects no settings key.
     */
    private static final int NO_LAUNCH = 0;
    private static final int SHORT_PRESS_LAUNCH = 1;
    private static final int LONG_PRESS_LAUNCH = 2;
    private static final int DOUBLE_PRESS_LAUNCH = 3;

    private static final String LAUNCH_TYPE = "launch_type"; 

    /**
     * Raw setting value; stays null when the launch type is unknown or the chosen setting is
     * unset.
     */
    private String launch_app = null;
    private int package_index = 0;
    private String package_name = null;
    private String activity_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        // A missing extra yields NO_LAUNCH, so the default branch runs and launch_app stays null.
        int key_launch_type = getIntent().getIntExtra(LAUNCH_TYPE, NO_LAUNCH);
        switch (key_launch_type) {
        case SHORT_PRESS_LAUNCH:
            launch_app = Settings.System.getString(getContentResolver(), "short_press_app");
            break;
        case LONG_PRESS_LAUNCH:
            launch_app = Settings.System.getString(getContentResolver(), "long_press_app");
            break;
        case DOUBLE_PRESS_LAUNCH:
            launch_app = Settings.System.getString(getContentResolver(), "double_press_app");
            break;
        default:
            Log.d(TAG, "Launch type not defined for Activekey");
            break;
        }
        
        try {
            if (launch_app != null) {
                // stored as "package/activity"
                package_index = launch_app.indexOf('/', 0);
                // With no '/' indexOf returns -1 and substring(0, -1) throws
                // IndexOutOfBoundsException, which the catch below handles.
                package_name =  launch_app.substring(0, package_index);    
                // For "a.b/a.b.Main" the slash is at index 3, giving package "a.b" and activity
                // "a.b.Main".
                activity_name = launch_app.substring(package_index + 1, launch_app.length());
                Log.d(TAG, launch_app);
            }
        } catch (IndexOutOfBoundsException  e) {
            Log.d(TAG, "There is no launch app!");
            package_name = null;
            activity_name = null;
            // finish() does not return, so execution continues to the null check below, which
            // takes the "None pkg name" branch.
            finish();

        }
        // This branch covers an unknown launch type, an unset setting, a parse failure, and a
        // value starting with '/', which gives an empty package name.
        if (package_name == null || "".equals(package_name)) {
            Log.d(TAG, "None pkg name");
            finish();
        } else {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launcherIntent.setClassName(package_name, activity_name);

            try {
                // The activity is started as user handle 0, not the calling user; a missing
                // activity or any reflection failure is only logged.
                ActivityReflection.startActivityAsUser(this, launcherIntent, UserHandleReflection.getUserHandle(0));
                Log.d(TAG, "Launching Activity");
            } catch (ActivityNotFoundException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException
                    | InstantiationException e) {
                Log.d(TAG, "Activity to be assigned by the key is not found.");
            }
        }
        // The activity ends after the launch attempt whether or not the start succeeded.
        finish();
    }
}
