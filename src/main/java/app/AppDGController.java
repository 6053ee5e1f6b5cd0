package app;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.galrilix.decibel.soundmeter.noisemeter.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The application: holds the shared preferences helper and the purchase state, which starts
 * unpaid and is set only by the billing results that the screens handle.
 */
public class AppDGController extends Application {
    public static final String IS_ADS_FREE_VERSION = AppDGConfig.IS_ADS_FREE_VERSION;
    public static boolean isInAppPurchased = false;
    private static AppDGController instance;
    private static DataDGSavingPrefs dataDGSavingPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataDGSavingPrefs = new DataDGSavingPrefs();
    }

    public static AppDGController getInstance() {
        return instance;
    }

    public static DataDGSavingPrefs getDataDGSavingPrefs() {
        return dataDGSavingPrefs;
    }

    public static boolean isIsInAppPurchased() {
        return isInAppPurchased;
    }

    public static void setIsInAppPurchased(boolean isInAppPurchased) {
        AppDGController.isInAppPurchased = isInAppPurchased;
    }

    /**
     * A banner sized for the screen width in the given frame; nothing once ads are removed.
     */
    public static AdView createAndGetAdaptiveAd(Activity activity, FrameLayout frameLayout) {
        return createAndGetAd(activity, frameLayout, AdSize.BANNER);
    }

    /**
     * A medium rectangle, as the exit dialog shows; nothing once ads are removed.
     */
    public static AdView createAndGetBigBanner(Activity activity, FrameLayout frameLayout) {
        return createAndGetAd(activity, frameLayout, AdSize.MEDIUM_RECTANGLE);
    }

    private static AdView createAndGetAd(Activity activity, FrameLayout frameLayout, AdSize adSize) {
        if (isInAppPurchased) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
