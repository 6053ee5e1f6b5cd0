package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.AppDGConfig;
import app.AppDGController;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerPurchaseAndAdsTest extends MainScreenTestBase {

    @After
    public void unpaid() {
        AppDGController.setIsInAppPurchased(false);
    }

    /** The drawer's slide runs on the frames that the host draws. */
    private void settleDrawer() {
        idle(Duration.ofSeconds(1));
        main.drawerDGA.computeScroll();
        idle(Duration.ofMillis(100));
    }

    private Intent choose(int menuItemId) {
        main.navigationDGAView.getMenu().performIdentifierAction(menuItemId, 0);
        settleDrawer();
        return shadowOf(main).getNextStartedActivity();
    }

    private static List<Dialog> offersShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.purchaseButton) != null)
                .collect(Collectors.toList());
    }

    private static Purchase purchase(int purchaseState) throws JSONException {
        return new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"token\",\"acknowledged\":true,"
                + "\"purchaseState\":" + purchaseState + "}", "signature");
    }

    @Test
    public void theDrawerOpensAndEachItemDoesItsJob() {
        main.ivNavDGMenu.performClick();
        settleDrawer();
        assertTrue(main.drawerDGA.isDrawerOpen(Gravity.START));

        Intent share = choose(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Sound Meter\n\nhttps://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(main.drawerDGA.isDrawerOpen(Gravity.START));
        assertEquals("market://details?id=" + main.getPackageName(), choose(R.id.rating).getDataString());
        assertEquals("market://search?q=pub:Sample+Apps+Studio", choose(R.id.more_app).getDataString());
        assertEquals(SettingsDGActivity.class.getName(), choose(R.id.nav_settings).getComponent().getClassName());
        choose(R.id.removeads_menu);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.purchaseButton));
    }

    @Test
    public void everyThirdSettingsVisitGoesThroughAnInterstitial() {
        assertEquals(SettingsDGActivity.class.getName(), choose(R.id.nav_settings).getComponent().getClassName());
        assertEquals(1, main.dataDGSavingPrefs.getIntPrefValue(main, "interAdForSettingsCounter"));
        assertEquals(-1, main.navigationTypeOnInterClose);

        main.dataDGSavingPrefs.setIntPrefValue(main, "interAdForSettingsCounter", AppDGConfig.INTERSTITIAL_AD_FOR_SETTINGS_LIMIT - 1);
        assertEquals(SettingsDGActivity.class.getName(), choose(R.id.nav_settings).getComponent().getClassName());
        assertEquals(0, main.dataDGSavingPrefs.getIntPrefValue(main, "interAdForSettingsCounter"));
        assertEquals(0, main.navigationTypeOnInterClose);
    }

    @Test
    public void theUpgradeOfferLeadsToTheBillingFlowAndRemembersTheCheckBox() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivUpgrade).getVisibility());
        ((ManualTimer) main.upgradeAnimateDGTimer).task.run();
        Animation animation = main.findViewById(R.id.ivUpgrade).getAnimation();
        assertSame(main.upgradeButtonDGAnim, animation);
        assertEquals(300, animation.getDuration());

        main.findViewById(R.id.ivUpgrade).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        CheckBox dontShow = offer.findViewById(R.id.cbDontShow);
        assertTrue(dontShow.isChecked());
        dontShow.performClick();
        offer.findViewById(R.id.purchaseButton).performClick();
        assertEquals("Packages under Process", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());

        int offers = offersShown().size();
        buildMainScreen().setup();
        List<Dialog> shown = offersShown();
        assertEquals(offers + 1, shown.size());
        Dialog again = shown.get(offers);
        again.findViewById(R.id.closeButton).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void onlyAPurchasedPurchaseRemovesTheAds() throws JSONException {
        main.handlePurchase(purchase(4));   // pending
        assertFalse(AppDGController.isIsInAppPurchased());

        main.handlePurchase(purchase(0));
        assertTrue(AppDGController.isIsInAppPurchased());
        assertTrue(main.dataDGSavingPrefs.getBooleanPrefValue(main, AppDGConfig.IS_ADS_FREE_VERSION));
        assertEquals(View.GONE, main.findViewById(R.id.ivUpgrade).getVisibility());
        assertFalse(main.navigationDGAView.getMenu().findItem(R.id.removeads_menu).isVisible());
    }

    @Test
    public void backOpensTheExitDialog() {
        main.onBackPressed();
        assertTrue(MainDGActivity.exitDGDialog.isShowing());
        FrameLayout banner = MainDGActivity.exitDGDialog.findViewById(R.id.adViewFrameLayoutExit);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        MainDGActivity.exitDGDialog.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        MainDGActivity.exitDGDialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(MainDGActivity.exitDGDialog.isShowing());

        main.onBackPressed();
        MainDGActivity.exitDGDialog.findViewById(R.id.tvExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRatingPromptWaitsForItsCountAndInterval() {
        TimerTask[] ratingCheck = new TimerTask[1];
        ActivityController<MainDGActivity> controller = buildMainScreen();
        controller.get().ratingDialogTimer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay) {
                assertEquals(30_000L, delay);
                ratingCheck[0] = task;
            }
        };
        MainDGActivity activity = controller.setup().get();
        String lastShown = AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME;

        activity.dataDGSavingPrefs.setIntPrefValue(activity, "ratingDialogFirstTimeCounter", AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT - 1);
        ratingCheck[0].run();
        assertEquals(0, activity.dataDGSavingPrefs.getLongPrefValue(activity, lastShown));

        activity.dataDGSavingPrefs.setIntPrefValue(activity, "ratingDialogFirstTimeCounter", AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT);
        long recently = System.currentTimeMillis() - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL + 60_000L;
        activity.dataDGSavingPrefs.setLongPrefValue(activity, lastShown, recently);
        ratingCheck[0].run();
        assertEquals(recently, activity.dataDGSavingPrefs.getLongPrefValue(activity, lastShown));

        long before = System.currentTimeMillis();
        activity.dataDGSavingPrefs.setLongPrefValue(activity, lastShown, before - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL);
        ratingCheck[0].run();
        assertTrue(activity.dataDGSavingPrefs.getLongPrefValue(activity, lastShown) >= before);
    }

    @Test
    public void bannersShowWhileUnpaidAndTheLoaderWaitsForTheInterstitial() {
        FrameLayout frame = main.findViewById(R.id.adViewFrameLayout);
        assertTrue(frame.getChildAt(0) instanceof AdView);

        boolean[] dismissed = new boolean[1];
        main.showInterstitialAdWithLoader(main, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissed[0] = true;
            }
        });
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        idle(Duration.ZERO);
        assertFalse(loader.isShowing());
        assertTrue(dismissed[0]);

        AppDGController.setIsInAppPurchased(true);
        MainDGActivity paid = buildMainScreen().setup().get();
        assertEquals(0, ((FrameLayout) paid.findViewById(R.id.adViewFrameLayout)).getChildCount());
        assertEquals(View.GONE, paid.findViewById(R.id.ivUpgrade).getVisibility());
    }
}
