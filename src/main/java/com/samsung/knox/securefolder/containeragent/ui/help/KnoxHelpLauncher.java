/*
 * A pass-through activity that starts the help screen in a new task with launched_from_menu set to
 * false, so the help screen takes its popup path, and then finishes at once.
 */
package com.samsung.knox.securefolder.containeragent.ui.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class KnoxHelpLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent helpActivity = new Intent(this, KnoxHelpMainActivity.class);
        helpActivity.putExtra("launched_from_menu", false);
        helpActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(helpActivity);
        finish();
    }
}
