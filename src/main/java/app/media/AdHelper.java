/*
 * Wraps the shared ad manager and app-wall manager behind static calls so screens can show ads
 * with one line. init sets up both managers and preloads the four placement keys that the show
 * methods later pass to show(). Each show method builds a request for its placement, adds the
 * caller's Runnable, and hands it to the shared AdvManager. The pendingExitAd flag is shared
 * state: setPendingExitAd arms it and showExitAd consumes it. showExitInterstitial also switches
 * the manager off after its request, which affects every later call made through this class.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.request.ExitInterstitialRequest;
import com.prisario.adv.request.FeatureInterstitialRequest;
import com.prisario.adv.request.InterstitialRequest;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallSetting;
import com.app.library.Logger;

public class AdHelper {

    public static void showInterstitial(Activity activity) {
        // Passes null where the other show methods pass a Runnable, so the caller gets no callback
        // from this request.
        AdvManager.get().showInterstitial(activity, null);
    }

    public static void showMainInterstitial(Activity activity, Runnable runnable) {
        Log.i("test", "AdvManager.get().isHideAllAds():" + AdvManager.get().isHideAllAds());
        AdvManager advManager = AdvManager.get();
        // The loading indicator is turned on and the caller's Runnable is attached to the request
        // itself; the key must match one of the keys preloaded in init.
        InterstitialRequest interstitialAd = new InterstitialRequest(activity);
        interstitialAd.setShowLoading(true);
        interstitialAd.setRunnable(runnable);
        advManager.show("ADMOB_INTERSTITIAL_MAIN", interstitialAd);
    }

    /**
     * init app wall and ads
     */
    public static void init(Context context) {
        AppWallManager instance = AppWallManager.getInstance();
        AppWallSetting appWallSetting = new AppWallSetting();
        // The app wall is initialized, but with a setting that marks it disabled.
        appWallSetting.setEnabled(false);
        instance.init(context, appWallSetting);

        AdvManager.get().init(context, new AdvConfig());
        // These four strings are the placement keys the show methods use; a key renamed in only
        // one place no longer matches its preloaded entry.
        AdvManager.get().preload("ADMOB_INTERSTITIAL_MAIN", "ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_INTERSTITIAL_EXIT");

        // Test mode is turned on only in debug builds, after init and preload have already run.
        if (Logger.debug) {
            AdvManager.get().enableTestMode();
        }
    }

    /**
     * One-shot flag: it stays false until setPendingExitAd(true) is called, and showExitAd clears
     * it before showing.
     */
    private static boolean pendingExitAd;

    public static void setPendingExitAd(boolean pendingExitAd) {
        AdHelper.pendingExitAd = pendingExitAd;
    }

    /**
     * show exit ad
     */
    public static void showExitAd(Activity activity) {
        if (pendingExitAd) {
            // Cleared before the show call, so a second showExitAd does nothing until the flag is
            // armed again.
            pendingExitAd = false;
            AdvManager.get().showExitAd(activity, null);
        }
    }

    /**
     * show exit interstitialAd
     */
    public static void showExitInterstitial(Activity activity, Runnable runnable) {
        AdvManager advManager = AdvManager.get();
        ExitInterstitialRequest exitInterstitialAd = new ExitInterstitialRequest(activity);
        exitInterstitialAd.setShowLoading(true);
        exitInterstitialAd.setRunnable(runnable);
        advManager.show("ADMOB_INTERSTITIAL_EXIT", exitInterstitialAd);
        // Runs right after show() hands over the exit request, switching the shared manager off
        // for all later calls through this class.
        AdvManager.get().setEnabled(false);
    }

    /**
     * show features ad
     */
    public static void showFeaturesAd(Activity activity, Runnable runnable) {
        AdvManager advManager = AdvManager.get();
        // Built with the labels "tools" and "main" and an interval of 3; withRunnable attaches the
        // callback as part of the call to show.
        FeatureInterstitialRequest featuresInterstitialAd = new FeatureInterstitialRequest(activity, "tools", "main");
        featuresInterstitialAd.setShowInterval(3);
        advManager.show("ADMOB_INTERSTITIAL_FEATURES", featuresInterstitialAd.withRunnable(runnable));
    }

}
