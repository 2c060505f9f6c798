/*
 * Sets up a settings screen whose title and recent-tasks label carry the container name, and fills
 * the whole content area with KnoxSettingsFragment. If the reflective name lookup throws, the
 * exception is printed and the steps after it, including adding the fragment, do not run.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.UserHandle;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxSettingsActivity extends KnoxSettingsBasePreferenceActivity {

    private SemPersonaManager mPersona = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // If the "persona" service is missing, the title and task description keep their
            // defaults.
            mPersona = (SemPersonaManager) getSystemService("persona");
            String ECName;
            int containerId = UserHandleWrapper.semGetMyUserId();

            if (mPersona != null) {
                // Resolves the display name of the container for the current user through
                // reflection.
                ECName = SemPersonaManagerReflection.getContainerName(mPersona, containerId, getApplicationContext());
                getActionBar().setTitle(String.format(getApplicationContext().getString(R.string.app_name_settings), ECName));

                // Gives the task the same formatted title in the recent-apps list.
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name_settings, ECName));
                setTaskDescription(taskDesc);
            }

            // setDisplayOptions(int) replaces all action bar options, leaving only the title
            // shown.
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);

            // Replaces anything already in the activity's root content view with a new settings
            // fragment.
            getFragmentManager().beginTransaction().replace(android.R.id.content, new KnoxSettingsFragment()).commit();
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            // A failure here skips the rest of onCreate, so the screen may have no fragment.
            e.printStackTrace();
        }
    }

    /**
     * Only passes through to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
