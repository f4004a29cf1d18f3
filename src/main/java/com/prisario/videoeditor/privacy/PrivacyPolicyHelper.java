/*
 * Decides whether to ask for privacy consent and records the answer: consent is asked for when the
 * default locale's country is in a fixed list of three-letter codes and no agreement is stored.
 * The answer is one boolean in a private SharedPreferences file, written by the dialog's buttons
 * through setAgreed and read back by isAgreed.
 */
package com.prisario.videoeditor.privacy;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

public class PrivacyPolicyHelper {
    /**
     * Three-letter country codes compared with Locale.getISO3Country(); entries must be upper case
     * because the lookup upper-cases before comparing.
     */
    private static final String[] euCountryCodes = new String[]{"DEU", "NLD", "BEL", "LUX", "FRA", "ITA", "DNK", "IRL", "GRC", "ESP", "PRT", "SWE", "FIN", "AUT", "CYP", "EST", "LVA", "LTU", "POL", "CZE", "SVK", "SVN", "HUN", "MLT", "ROU", "BGR", "HRV"};

    public static void showPolicy(Activity activity, PrivacyPolicyListener listener) {
        // Uses a built-in policy address.
        showPolicyFromUrl(activity, "https://privacy.example/AppPrivacy.txt", listener);
    }

    public static void showPolicyFromUrl(Activity activity, String url, PrivacyPolicyListener listener) {
        PrivacyPolicyDialog.showDialog(activity, url, listener);
    }

    public static void setAgreed(Context context, boolean agreed) {
        // apply() writes to disk in the background but updates the in-memory values at once, so an
        // immediate isAgreed sees the new answer.
        context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).edit().putBoolean("preference_privacy_agree", agreed).apply();
    }

    private static boolean isEuCountry() {
        try {
            // getISO3Country throws when the country has no three-letter code; the catch turns
            // that into false.
            String isoCode = Locale.getDefault().getISO3Country();
            if (isoCode != null) {
                isoCode = isoCode.toUpperCase();
                return Arrays.asList(euCountryCodes).contains(isoCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean shouldShowPolicy(Context context) {
        // Refusing stores false, so a refused user in a listed country is asked again on the next
        // check.
        return isEuCountry() && !isAgreed(context);
    }

    public static boolean isAgreed(Context context) {
        // Nothing stored counts as not agreed.
        return context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).getBoolean("preference_privacy_agree", false);
    }
}
