/*
 * Shows a portrait, full-screen splash, then decides whether an interstitial ad comes before
 * MainDGActivity. onCreate adds one to a launch counter in preferences and connects to Play
 * Billing, where any "remove_ads" purchase sets the ads-free flag in both preferences and
 * AppDGController. onStart schedules the next step one second later, and that step reads the
 * purchase flag as it stands then, which can be before billing setup has reported. Without a
 * purchase, it tries three interstitial ad units in turn and shows the first that loads.
 * Dismissal, a failure to show, or all three loads failing opens MainDGActivity and finishes the
 * splash.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class SplashDGActivity extends ParentDGActivity {

    Button btnDGASkip;
    TextView tvLoading;
    Activity activity = this;
    private BillingClient myBillingDGClient;
    private final Handler handler = new Handler();
    /**
     * Posting and removing this same Runnable instance lets onStop cancel exactly the step that
     * onStart queued.
     */
    private final Runnable goToMainTask = this::verifyAndDGGoToMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_d_g);
        btnDGASkip = findViewById(R.id.btnSkip);
        tvLoading = findViewById(R.id.tvLoading);
        // Counts splash creations under "ratingDialogFirstTimeCounter"; each onCreate adds one.
        int counter = dataDGSavingPrefs.getIntPrefValue(context
                , "ratingDialogFirstTimeCounter");
        dataDGSavingPrefs.setIntPrefValue(context
                , "ratingDialogFirstTimeCounter", counter + 1);
        // Purchase updates that arrive while this screen is open are ignored; only the query after
        // setup reads purchases.
        myBillingDGClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

            }
        }).enablePendingPurchases().build();
        myBillingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any response other than OK, the stored ads-free flag is left as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult queryPurchase = myBillingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    if (queryPurchases != null) {
                        boolean isRemoveIAPExist = false;
                        for (Purchase purchase : queryPurchases) {
                            // Only the first product id of each purchase is compared with
                            // "remove_ads".
                            if (purchase.getSkus() != null
                                    && purchase.getSkus().get(0) != null
                                    && purchase.getSkus().get(0).equals("remove_ads")) {
                                handleDGPurchase(purchase);
                                isRemoveIAPExist = true;
                            }
                        }
                        // The flag is reset to not purchased only when the query returned a list
                        // with no "remove_ads" entry; a null list changes nothing.
                        if (!isRemoveIAPExist) {
                            dataDGSavingPrefs.setBooleanPrefValue(context
                                    , AppDGController.IS_ADS_FREE_VERSION, false);
                            AppDGController.setIsInAppPurchased(false);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        ImageView ivLogo = findViewById(R.id.ivLogo);
        Glide.with(context)
                .load(R.drawable.icon)
                .into(ivLogo);
    }

    private void verifyAndDGGoToMainActivity() {

        // Reads the flag at the moment the step runs, not when billing finishes.
        if (!AppDGController.isIsInAppPurchased()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    openDGMainActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    openDGMainActivity();
                }
            };
            // One request is reused for all three loads, and each load has a 5 s HTTP timeout, so
            // three failures in a row can hold the splash for several such waits.
            AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(5000).build();
            // Ad units are tried in the order interstitial_hf, interstitial_mf, then interstitial.
            // Each load failure moves on to the next unit, and the last failure opens the main
            // screen directly.
            InterstitialAd.load(activity, activity.getString(R.string.interstitial_hf)
                    , adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Log.d("779_interHighFloor_", "onAdLoaded");
                            // The shared callback is attached before show, so both dismissal and a
                            // failure to show lead to openDGMainActivity.
                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                            interstitialAd.show(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("779_interHighFloor_", loadAdError.getMessage());
                            InterstitialAd.load(activity, activity.getString(R.string.interstitial_mf)
                                    , adRequest, new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            Log.i("779_interMediumFloor_", "onAdLoaded");
                                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                                            interstitialAd.show(activity);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            Log.i("779_interMediumFloor_", loadAdError.getMessage());
                                            InterstitialAd.load(activity, activity.getString(R.string.interstitial)
                                                    , adRequest, new InterstitialAdLoadCallback() {
                                                        @Override
                                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                                            Log.i("779_interNormal_", "onAdLoaded");
                                                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                                                            interstitialAd.show(activity);
                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                            Log.i("779_interNormal_", loadAdError.getMessage());
                                                            openDGMainActivity();
                                                        }
                                                    }
                                            );
                                        }
                                    }
                            );
                        }
                    }
            );
        } else {
            openDGMainActivity();
        }
    }

    void handleDGPurchase(Purchase purchase) {
        // A purchased state sets the flag in both preferences and AppDGController; any other
        // state, such as pending, clears it in both.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dataDGSavingPrefs.setBooleanPrefValue(context
                    , AppDGController.IS_ADS_FREE_VERSION, true);
            AppDGController.setIsInAppPurchased(true);
            // Play Billing refunds purchases that are never acknowledged, so an unacknowledged
            // purchase is acknowledged here; the response is not examined.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                };
                myBillingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            dataDGSavingPrefs.setBooleanPrefValue(context
                    , AppDGController.IS_ADS_FREE_VERSION, false);
            AppDGController.setIsInAppPurchased(false);
        }
    }

    private void openDGMainActivity() {
        // Finishing the splash keeps it out of the back stack, so pressing Back on the main screen
        // does not return here.
        SplashDGActivity.this.startActivity(new Intent(context, MainDGActivity.class));
        SplashDGActivity.this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the one-second wait starts over.
        handler.postDelayed(goToMainTask, 1000);
    }

    /**
     * A step still pending when the screen stops is dropped; onStart posts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(goToMainTask);
    }
}
