/*
 * Base type for one setup step, run against the current Activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;

public abstract class Stage {
    public abstract void execute(Activity activity);
}
