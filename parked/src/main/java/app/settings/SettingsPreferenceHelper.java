/*
 * Bundles unrelated callbacks in one class. It maps a View's alpha and visibility to a c1_2 state
 * and supplies an EditTextPreference summary. It also offers leveled logging, a post-migration
 * step that rewrites WorkSpec rows, and listener hooks d and e whose bodies only pass the listener
 * to k_2.e. Three static fields can each hold an instance.
 */
package app.settings;

import json.o_2;
import json.v_2;

import android.text.TextUtils;
import android.view.View;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.samsung.knox.securefolder.R;

import k1.c1_2;

import app.floating.s_2;

import n3.b_2;
import n3.c_2;

import o5.d_2;

import p2.r_2;

import ve.k_2;

public final class SettingsPreferenceHelper implements h3.a_2, v_2, o_2, d_2, r_2 {
    public static SettingsPreferenceHelper primaryInstance;
    public static SettingsPreferenceHelper secondaryInstance;
    public static SettingsPreferenceHelper tertiaryInstance;

    /**
     * A VISIBLE view with alpha 0 counts as INVISIBLE; otherwise the raw visibility decides. For
     * example, alpha 0 with visibility 0 gives INVISIBLE, and alpha 0.5 with visibility 8 gives
     * GONE.
     */
    public static c1_2 toVisibilityState(View receiver) {
        k_2.e("<this>", receiver);
        if (receiver.getAlpha() == 0.0f && receiver.getVisibility() == 0)
            return c1_2.INVISIBLE;

        return fromVisibility(receiver.getVisibility());
    }

    /**
     * 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. Any other value throws
     * IllegalArgumentException with a message that c_2.d builds from the value and prefix.
     */
    public static c1_2 fromVisibility(int visibility) {
        if (visibility == 0)
            return c1_2.VISIBLE;

        if (visibility == 4)
            return c1_2.INVISIBLE;

        if (visibility == 8)
            return c1_2.GONE;

        throw new IllegalArgumentException(c_2.d(visibility, "Unknown visibility "));
    }

    @Override
    public CharSequence c(Preference preference) {
        EditTextPreference pref = (EditTextPreference) preference;
        if (TextUtils.isEmpty(pref.q))
            return pref.getContext().getString(R.string.not_set);

        return pref.q;
    }

    public void logDebug(String s) {
        k_2.e("msg", s);
        log(ej.a_2.DEBUG, s);
    }

    public void log(ej.a_2 level, String msg) {
        k_2.e("msg", msg);
        ej.a_2 logLevel = ej.a_2.NONE;
        logLevel.compareTo(level);
    }

    @Override
    public void onPostMigrate(b_2 db) {
        k_2.e("db", db);
        db.m("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
    }

    @Override
    public void d(s_2 t) {
        k_2.e("listener", t);
    }

    @Override
    public void e(s_2 t) {
        k_2.e("listener", t);
    }

    @Override public void dispose() { }
}
