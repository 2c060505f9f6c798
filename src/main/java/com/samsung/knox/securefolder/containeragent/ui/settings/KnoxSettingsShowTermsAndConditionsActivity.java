/*
 * Shows the terms and conditions text in a window that blocks screenshots. It builds the main text
 * from string resources joined by line separators: a MyKnox variant or a standard one, which a
 * managed user's text then replaces entirely, with a separate carrier variant. For a China country
 * code "Wi-Fi" becomes "WLAN" in the last paragraph. On Knox container version 2.4.0 or later the
 * extra sections are hidden. If a reflection call throws, setup stops and the exception is
 * printed.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.KnoxContainerVersionReflection;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.CommonUtils;

public class KnoxSettingsShowTermsAndConditionsActivity extends KnoxSettingsBaseActivity {
    /**
     * Last paragraph before the Wi-Fi rewrite; static, so every instance shares it.
     */
    private static String tncText = "";
    /**
     * Static, refreshed from the CSC on each onCreate and compared below.
     */
    private static String cscCountryCode = "";

    /**
     * Bound to eula_text1, which receives all the assembled terms text.
     */
    private TextView txt_eula1;
    /**
     * Bound to eula_text3, which is hidden or given link handling depending on the Knox version.
     */
    private TextView txt_eula2;
    /**
     * Bound to the eula_text2 title.
     */
    private TextView txt_eula3;
    /**
     * Bound to the eula_text2 body.
     */
    private TextView txt_eula4;
    private SemPersonaManager mPersona = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.knox_settings_show_termsandconditions_activity);

            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            mPersona = (SemPersonaManager) getSystemService("persona");
            int currentUserId = UserHandleWrapper.semGetMyUserId();

            // Read once; the exact-match checks below depend on its spelling.
            cscCountryCode = CommonUtils.getCountryCodeFromCSC();

            txt_eula1 = (TextView) findViewById(R.id.eula_text1);
            // Attaches the shared KnoxLinkMovementMethod instance before any text is added.
            txt_eula1.setMovementMethod(KnoxLinkMovementMethod.getInstance());
            txt_eula1.setText(R.string.knox_20_tnc_msg_1);
            // Joins paragraphs with the platform line separator.
            txt_eula1.append(System.getProperty("line.separator"));
            txt_eula1.append(getString(R.string.knox_20_tnc_msg_2));
            txt_eula1.append(System.getProperty("line.separator"));

            // The MyKnox text ends without trailing separators or the fourth paragraph.
            if (Utils.isMyKnox(this, mPersona, UserHandleWrapper.semGetMyUserId())) {
                txt_eula1.append(getString(R.string.knox_20_tnc_msg_3_myknox));
            } else {
                txt_eula1.append(getString(R.string.knox_20_tnc_msg_3));
                txt_eula1.append(System.getProperty("line.separator"));
                txt_eula1.append(System.getProperty("line.separator"));
                tncText = getString(R.string.knox_20_tnc_msg_4);
                // The match is exact and case-sensitive, so only "China", "CHINA" and "CHN"
                // trigger it; replace changes every "Wi-Fi" in the paragraph.
                if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA") || cscCountryCode.equals("CHN")) {
                    tncText = tncText.replace("Wi-Fi", "WLAN");
                }
                txt_eula1.append(tncText);
            }

            // managed (b2c) users get their own terms text
            if (SemPersonaInfoReflection.getisUserManaged(mPersona, UserHandleWrapper.semGetMyUserId())) {
                // setText discards everything appended above, so a managed user sees only these
                // strings.
                if (CommonUtils.isVZWPhone()) {
                    txt_eula1.setText(R.string.knox_20_b2c_tnc_msg_1_vzw);
                    txt_eula1.append(System.getProperty("line.separator"));
                    txt_eula1.append(getString(R.string.knox_20_b2c_tnc_msg_2_vzw));
                    txt_eula1.append(System.getProperty("line.separator"));
                    txt_eula1.append(getString(R.string.knox_20_b2c_tnc_msg_3_vzw));
                } else {
                    txt_eula1.setText(R.string.knox_20_b2c_tnc_msg_1);
                    txt_eula1.append(System.getProperty("line.separator"));
                    txt_eula1.append(getString(R.string.knox_20_b2c_tnc_msg_2));
                    txt_eula1.append(System.getProperty("line.separator"));
                    txt_eula1.append(getString(R.string.knox_20_b2c_tnc_msg_3));
                }
                txt_eula1.append(System.getProperty("line.separator"));
                txt_eula1.append(getString(R.string.knox_20_b2c_tnc_msg_4));
                txt_eula1.append(System.getProperty("line.separator"));
                txt_eula1.append(System.getProperty("line.separator"));
                tncText = getString(R.string.knox_20_b2c_tnc_msg_5);
                if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA") || cscCountryCode.equals("CHN")) {
                    tncText = tncText.replace("Wi-Fi", "WLAN");
                }
                txt_eula1.append(tncText);
            }

            // The field name and view id differ; this is the eula_text3 view.
            txt_eula2 = (TextView) findViewById(R.id.eula_text3);
            // Looks up the version constant by name through reflection, so a missing class or
            // field throws and is caught below.
            if (SemPersonaManagerReflection.isKnoxVersionSupported((String) KnoxContainerVersionReflection.get("KNOX_CONTAINER_VERSION_2_4_0"))) {
                // hide the additional EULA sections
                txt_eula3 = (TextView) findViewById(R.id.eula_text2_title);
                txt_eula4 = (TextView) findViewById(R.id.eula_text2);
                // Only this view is null-checked; the title and body views are used as if present.
                if (txt_eula2 != null) {
                    txt_eula2.setVisibility(View.GONE);
                    txt_eula3.setVisibility(View.GONE);
                    txt_eula4.setVisibility(View.GONE);
                }
            } else {
                // On older versions eula_text3 stays visible and gets the same link handling.
                if (txt_eula2 != null)
                    txt_eula2.setMovementMethod(KnoxLinkMovementMethod.getInstance());
            }
        } catch (SecurityException | ClassNotFoundException | NoSuchFieldException |
                NoSuchMethodException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            // Any failure above leaves the screen as far as it had been filled.
            e.printStackTrace();
        }
    }
}
