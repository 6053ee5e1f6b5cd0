/*
 * Main sound-meter screen: it shows live decibel readings from SoundMeterService on a needle
 * gauge, a segmented bar, min/max/average labels and a line graph, and it drives a recording
 * session stored as a history row. A session starts through a permission chain that ends in
 * onRequestPermissionsResult, which inserts the row, starts the service and attaches its graph
 * series. Pause and resume switch the service's static flags and its poll task. Stopping opens a
 * save dialog that either writes or deletes the row, then clears the service's static state. While
 * the screen is up, broadcasts from the service push timer and amplitude updates, which are read
 * back through the service's static getters. The screen also tracks location and address, handles
 * the remove_ads in-app purchase, spaces out interstitial ads, and shows a rating prompt.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.AppDGConfig;
import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.github.anastr.speedviewlib.components.Indicators.ImageIndicator;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import helpers.MyDGUtility;
import helpers.SoundMeter;
import helpers.customprogressbar.CustomSeekBar;
import helpers.customprogressbar.ProgressSegment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import models.SoundMeterHistoryDGModel;

/**
 * One onNavigationItemSelected(MenuItem) method satisfies both the NavigationView and
 * NavigationBarView listener interfaces, because both declare that same signature.
 */
public class MainDGActivity extends ParentDGActivity implements
        NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener,View.OnClickListener{
    /**
     * Static, so it is shared across instances; every onCreate replaces it through
     * initExitDGDialog, and onBackPressed only shows it.
     */
    static Dialog exitDGDialog;
    /**
     * Passed to requestLocationDGPermission in onCreate and checked in onActivityResult when the
     * user cancels.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 100;
    /**
     * Used for the microphone permission request; only a grant under this code creates a history
     * row and starts the service.
     */
    public static final int SOUND_RECORD_PERMISSION_REQUEST_CODE = 101;
    /**
     * Local copies of the session statistics that the labels display. totalDb and totalDbCounts
     * feed only pollTask's running average. A sensitivity of 50 adds no offset; onResume reloads
     * it from preferences.
     */
    int avgDb, maxDb, totalDb, minDb, totalDbCounts, sensitivity = 50, amplitude;
    GraphView graph;
    /**
     * Single-shot timer that fires the rating check 30 seconds after creation; cancelled in
     * onDestroy.
     */
    Timer ratingDialogTimer = new Timer();
    /**
     * Repeating timer for the upgrade-button animation; it cancels itself once the app is
     * purchased and is cancelled again in onDestroy.
     */
    Timer upgradeAnimateDGTimer = new Timer();
    /**
     * Last address shown; GeoCoderAsyncTask compares new results to it case-insensitively so it
     * can skip redundant label updates.
     */
    public String currentAddress = "";
    /**
     * Null until the first location fix, which makes the first fix always pass the change test in
     * updateCurrentLocationParam.
     */
    public Location currentDGALocation = null;
    Menu nav_Menu_DGA;
    DrawerLayout drawerDGA;
    SoundMeter soundMeter;
    ImageSpeedometer imageSpeedometer;
    /**
     * The history row of the running session. startStop treats a null model or a currentHistoryID
     * of -1 as "no valid session".
     */
    SoundMeterHistoryDGModel currentSoundMeterHistoryDGModel;
    long currentHistoryID;
    CustomSeekBar customSeekBar;
    NavigationView navigationDGAView;
    ConstraintLayout constraintDGALayout,clValues,clStartStop,clPauseResume,clGraph;
    /**
     * locationSearchEnabled keeps onResume from registering location updates a second time after
     * they have started once.
     */
    boolean isDGASimpleMode, isDGAHudMode, isGpsEnabled, locationSearchEnabled;
    /**
     * False on first use, so the first trip to history skips the interstitial; historyClicked and
     * the save path set it to true.
     */
    boolean shouldShowHistoryAd;
    String textDGASize, brightnessDGA, speedDGAUnit;
    int textDGAColor ;
    TextView emfMagnitude,tvLat, tvLng,tvTimerHM,tvTimerS,tv_average_show,tv_max_show,tvMinLevelUnit;
    TextView tvMaximumSoundLevel, tvMinimumSoundLevel,tvAverageSoundLevel, timeTextDGAView, amPmTextDGAView,tvAddress;
    Animation upgradeButtonDGAnim;
    LocationManager locationDGAManager;
    private LocationRequest locationDGARequest;
    private LocationCallback locationDGACallback;
    private FusedLocationProviderClient mFusedDGALocationClient;
    private List<SkuDetails> mySkuDetailsDGAList;
    private BillingClient billingDGAClient;
    private PurchasesUpdatedListener purchaseDGAUpdateListener;
    private ImageView ivDGUpgrade,ivHistory;
    ImageView ivNavDGMenu;
    /**
     * US locale and the "hh:mm a" pattern make split(" ") yield exactly two parts, such as "09:05"
     * and "PM", for the time and AM/PM labels.
     */
    private final SimpleDateFormat _sdfWatchDGATime = new SimpleDateFormat("hh:mm a", Locale.US);
    SoundPool soundDGAPool;
    /**
     * R.raw id to the id that SoundPool.load gave for it.
     */
    final SparseIntArray soundDGAIds = new SparseIntArray();
    Handler handler;
    SwitchCompat switchPauseResume,switchStartStop;
    /**
     * 0 is written before the settings or history interstitials are shown.
     */
    int requestAfterInterstitial = 0;
    /**
     * Set to 0 before the settings interstitial, 1 before the history interstitial, and -1 when
     * navigation happens without an ad.
     */
    public int navigationTypeOnInterClose = -1;
    public int navigationTypeOnFBInterClose = -1;

    /**
     * Turns a raw amplitude from this activity's own SoundMeter into a calibrated level, but only
     * while the service runs unpaused and every view it touches exists.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (SoundMeterService.isRunning() && !SoundMeterService.isIsPause()
                    && soundMeter != null
                    && emfMagnitude != null
                    && customSeekBar != null
                    && imageSpeedometer != null
                    && tvMaximumSoundLevel != null
                    && tvAverageSoundLevel != null
                    && tvMinimumSoundLevel != null) {
                // Decibels as 20·log10(amplitude): for example, an amplitude of 1000 gives 60.0.
                // An amplitude of 0 gives negative infinity, which the next check drops.
                double db = Math.log10(soundMeter.getAmplitude()) * 20.0;
                Log.i("jordan", "db: " + db);
                if (!Double.isInfinite(db)) {
                    // Subtracts 20 and adds the sensitivity offset from 50. With 60 dB:
                    // sensitivity 50 gives 40, sensitivity 70 gives 60, and sensitivity 30 gives
                    // 20.
                    int level = (int) (db - 20.0 + (sensitivity - 50));
                    totalDbCounts++;
                    totalDb += level;
                    // A label is rewritten only when the sample sets a new extreme, which saves
                    // text updates on ordinary samples.
                    if (minDb > level) {
                        minDb = level;
                        tvMinimumSoundLevel.setText(String.valueOf(minDb));
                    }
                    if (maxDb < level) {
                        maxDb = level;
                        tvMaximumSoundLevel.setText(String.valueOf(maxDb));
                    }
                    // Integer division truncates: a total of 125 over 3 samples shows 41.
                    avgDb = totalDb / totalDbCounts;
                    tvAverageSoundLevel.setText(String.valueOf(avgDb));
                    adjustSoundLevel(level);
                }
            }
        }
    };

    /**
     * Shares one level across three displays: the text, the bar progress (raw level), and the
     * gauge, which gets level/2.2, so 88 dB moves the needle to 40.
     */
    private void adjustSoundLevel(int level) {
        emfMagnitude.setText(String.format("%d dB", level));
        float progress = level;
        customSeekBar.setCurrentProgress(progress);
        imageSpeedometer.speedTo((float) (progress / 2.2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Places the adaptive banner into the frame from the layout just inflated, so it must
        // follow setContentView.
        AppDGController.createAndGetAdaptiveAd(
                this,
                findViewById(R.id.adViewFrameLayout));

        handler = new Handler();
        soundMeter = new SoundMeter();
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to three short sounds can overlap, using the sonification attributes built above.
        soundDGAPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(audioAttrib)
                .build();
        // Maps each raw resource id to the sample id that load returned, so makeHistorySound can
        // play by resource id.
        soundDGAIds.put(R.raw.snd_start_history, soundDGAPool.load(this, R.raw.snd_start_history, 1));
        soundDGAIds.put(R.raw.snd_stop_history, soundDGAPool.load(this, R.raw.snd_stop_history, 1));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full brightness at launch; reDrawViews, which runs in onStart, then applies the saved
        // brightness preference.
        layoutParams.screenBrightness = 1;
        getWindow().setAttributes(layoutParams);
        clValues = findViewById(R.id.clValues);
        timeTextDGAView = findViewById(R.id.tv_time);
        emfMagnitude = findViewById(R.id.emfMagnitude);
        customSeekBar = findViewById(R.id.progressBar);
        clGraph = findViewById(R.id.clGraph);
        tvTimerHM = findViewById(R.id.tvTimerHM);
        tvTimerS = findViewById(R.id.tvTimerS);
        tv_average_show = findViewById(R.id.tv_average_show);
        tv_max_show = findViewById(R.id.tv_max_show);
        tvMinLevelUnit = findViewById(R.id.tvMinLevelUnit);
        tvMinimumSoundLevel = findViewById(R.id.tvMinimumSoundLevel);
        tvMaximumSoundLevel = findViewById(R.id.tv_max);
        tvAverageSoundLevel = findViewById(R.id.tv_average);
        amPmTextDGAView = findViewById(R.id.tv_time_am_pm);
        constraintDGALayout = findViewById(R.id.activity_my_speedo_root);

        ivNavDGMenu = findViewById(R.id.ivNavMenu);
        tvAddress = findViewById(R.id.tvAddress);
        tvLat = findViewById(R.id.tvLat);
        tvLng = findViewById(R.id.tvLng);
        switchStartStop = findViewById(R.id.switchStartStop);
        switchPauseResume = findViewById(R.id.switchPauseResume);
        clPauseResume = findViewById(R.id.clPauseResume);
        clStartStop = findViewById(R.id.clStartStop);
        ivDGUpgrade = findViewById(R.id.ivUpgrade);
        ivHistory = findViewById(R.id.ivHistory);
        drawerDGA = findViewById(R.id.drawerLayout);
        navigationDGAView = findViewById(R.id.nav_view);

        View gaugeView = findViewById(R.id.clGauge);
        // Pads the gauge by a tenth of the device width on every side; a 1080 px wide device gets
        // 108 px.
        gaugeView.setPadding(AppDGConfig.DEVICE_WIDTH / 10, AppDGConfig.DEVICE_WIDTH / 10,
                AppDGConfig.DEVICE_WIDTH / 10, AppDGConfig.DEVICE_WIDTH / 10);

        //graph
        graph = findViewById(R.id.graph);
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.TRANSPARENT);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);
        graph.setTitleColor(Color.WHITE);
        graph.setTitle("");
        // Manual bounds fix the view to X 0–100 and Y 20–100, so incoming points do not rescale
        // the axes. Transparent horizontal labels hide the X values.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(20);
        graph.getViewport().setMaxY(100);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(100);


        // Builds 100 segments of progress 1 each, in three color bands: indexes 0–19, 20–59 and
        // 60–99.
        ArrayList<ProgressSegment> progressSegments = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            ProgressSegment progressSegment = new ProgressSegment(Parcel.obtain());
            progressSegment.name = "progress" + i;
            progressSegment.progress = 1;
            if (i < 20) {
                progressSegment.color = Color.parseColor("#00C9F7");
            } else if (i < 60) {
                progressSegment.color = Color.parseColor("#FFFF00");
            } else {
                progressSegment.color = Color.parseColor("#FF2200");
            }
            progressSegments.add(progressSegment);
        }
        customSeekBar.setProgressSegments(progressSegments);
        customSeekBar.setClipToOutline(true);


        tvAddress.setSelected(true);
        //setting custom font
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DS_DIGIB.TTF");
        emfMagnitude.setTypeface(typeface);
        timeTextDGAView.setTypeface(typeface);
        tvMinimumSoundLevel.setTypeface(typeface);
        tvTimerHM.setTypeface(typeface);
        tvTimerS.setTypeface(typeface);
        tvMaximumSoundLevel.setTypeface(typeface);
        tvAverageSoundLevel.setTypeface(typeface);
        amPmTextDGAView.setTypeface(typeface);

        imageSpeedometer = findViewById(R.id.imageSpeedometer);
        ImageIndicator indicator = new ImageIndicator(MainDGActivity.this,R.drawable.new_niddle);
        imageSpeedometer.setIndicator(indicator);
        imageSpeedometer.setWithTremble(false);

        // Sets the clock once now; _broadcastReceiver refreshes it on each minute tick while the
        // activity is resumed.
        String tempWatchDGADate[] = _sdfWatchDGATime
                .format(new Date()).split(" ");
        timeTextDGAView.setText(tempWatchDGADate[0]);
        amPmTextDGAView.setText(tempWatchDGADate[1]);
        /// find and set location things....
        locationDGAManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        mFusedDGALocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Requests high-accuracy fixes about every second, with a minimum movement of 1 m. Updates
        // begin only in onResume, after both location permissions are granted.
        locationDGARequest = LocationRequest.create();
        locationDGARequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationDGARequest.setInterval(1000);
        locationDGARequest.setFastestInterval(1 * 1000);
        locationDGARequest.setSmallestDisplacement(1);
        // Drops null results and null last locations, and forwards a usable fix to
        // updateCurrentLocationParam.
        locationDGACallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    Location mLastLocDGA = locationResult.getLastLocation();
                    if (mLastLocDGA == null)
                        return;
                    updateCurrentLocationParam(mLastLocDGA);
                }
            }
        };
        // Runs on the Timer's background thread. The prompt appears only when the first-run
        // counter has reached its limit and the configured interval has passed since the stored
        // last-view time. The time is stored before showing the prompt, so the interval restarts
        // even if the flow never displays.
        ratingDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dataDGSavingPrefs.getIntPrefValue(
                        context, "ratingDialogFirstTimeCounter") >= AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT) {
                    if (System.currentTimeMillis() - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL >= dataDGSavingPrefs.getLongPrefValue(
                            context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME)) {

                        dataDGSavingPrefs.setLongPrefValue(context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, System.currentTimeMillis());
                        showRatingAPIDialog();
                    }
                }
            }
        }, 30000L);
        ///// nav drawer
        navigationDGAView.setNavigationItemSelectedListener(this);
        nav_Menu_DGA = navigationDGAView.getMenu();
        // Toggles the drawer from the menu icon, opening it when closed and closing it when open.
        ivNavDGMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerDGA.isDrawerOpen(Gravity.START)) {
                    drawerDGA.openDrawer(Gravity.START);
                } else {
                    drawerDGA.closeDrawer(Gravity.START);
                }
            }
        });
        boolean shouldShowPurchaseDialog = dataDGSavingPrefs
                .getBooleanPrefValue(context, "shouldShowPurchaseDialog");
        // The purchase dialog opens at launch only for users without the purchase whose saved flag
        // asks for it.
        if (!AppDGController.isIsInAppPurchased() && shouldShowPurchaseDialog) {
            MyDGUtility.showPurchaseDGDialog(this);
        }
        //billing
        mySkuDetailsDGAList = new ArrayList<>();
        // Receives results of the billing flow started in showPurchaseDGDialog. Only an OK result
        // with a non-null list is processed, and only purchases whose first SKU is remove_ads
        // reach handlePurchase.
        purchaseDGAUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getSkus() != null && purchase.getSkus().get(0) != null
                                && purchase.getSkus().get(0).equals("remove_ads"))
                            handlePurchase(purchase);
                    }
                }
            }
        };
        // The Billing library requires enablePendingPurchases before build.
        billingDGAClient = BillingClient.newBuilder(MainDGActivity.this).setListener(purchaseDGAUpdateListener).enablePendingPurchases().build();
        // The connection is asynchronous. Only after a successful setup are the remove_ads details
        // queried, and until they arrive mySkuDetailsDGAList stays empty, so showPurchaseDGDialog
        // shows its "under process" toast.
        billingDGAClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    //querysku
                    List<String> skuList = new ArrayList<>();
                    skuList.add("remove_ads");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingDGAClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        mySkuDetailsDGAList = skuDetailsList;
                                    }
                                }
                            });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });


        // Built up front so that onBackPressed only has to show it.
        initExitDGDialog(this);
        // Must follow the assignment of nav_Menu_DGA above, because setAdsVisibility dereferences
        // that menu.
        setAdsVisibility();
        ivDGUpgrade.setOnClickListener(view -> MyDGUtility.showPurchaseDGDialog(MainDGActivity.this));

        //broadcasts
        registerReceiver(unitsSettingChanged,
                new IntentFilter("unitsSettingsChanged"));
        registerReceiver(historyTimerUpdateBCR,
                new IntentFilter("historyTimerUpdatedBR"));
        registerReceiver(amplitudeUpdateBCR,
                new IntentFilter("amplitudeUpdatedBR"));
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        registerReceiver(locationSwitchStateReceiver, filter);
        upgradeButtonDGAnim = AnimationUtils.loadAnimation(MainDGActivity.this, R.anim.upgrade_button_animation);
        // First animation after 2 s, then every 10 s; animateUpgradeButton cancels this timer once
        // the purchase is recorded.
        upgradeAnimateDGTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animateUpgradeButton();
            }
        }, 2000L, 10000L);
        // When the activity is recreated during a session, the service's existing series is
        // attached at once. A new session attaches it through the polling timer in
        // onRequestPermissionsResult.
        if (SoundMeterService.isRunning()) {
            graph.addSeries(SoundMeterService.soundMeterServiceInstance.mSeries);
        }

        // On API 33 and up, prompts once for notification permission. The flag is set below
        // whatever happens, so the prompt is attempted at most once, even when it was skipped.
        // Request code 1234 matches no branch in onRequestPermissionsResult, so the answer
        // triggers no further step here.
        if (!dataDGSavingPrefs.getBooleanPrefValue(context,
                "isFirstRunNotificationsPermissionPromptShown") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(MainDGActivity.this).setMessage("Please allow notifications permission for detailed summary of trip in notifications panel.")
                        .setNegativeButton("Cancel", (dialogInterface, i) -> {
                        }).setPositiveButton("Allow", (dialogInterface, i) -> ActivityCompat.requestPermissions(MainDGActivity.this,
                                new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1234)).show();
            }
        }

        dataDGSavingPrefs.setBooleanPrefValue(MainDGActivity.this,
                "isFirstRunNotificationsPermissionPromptShown", true);
        // onResume starts the location updates once both permissions are granted.
        requestLocationDGPermission(LOCATION_PERMISSION_REQUEST_CODE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so preference changes made in settings take
        // effect on return.
        reDrawViews();
    }

    /**
     * Reads the display preferences, with defaults: unit "k", the default color, simple and HUD
     * modes off, brightness "high", text size "160". It then applies color, visibility, mirroring
     * and brightness.
     */
    private void reDrawViews() {
        speedDGAUnit = dataDGSavingPrefs.getStringPrefValue(
                context, "speedo_unit", "k");
        textDGAColor = dataDGSavingPrefs.getIntPrefValue(
                context, "speedo_text_color", Color.parseColor("#15b8ff"));
        isDGASimpleMode = dataDGSavingPrefs.getBooleanPrefValue(
                context, "speedo_simple_mode", false);
        isDGAHudMode = dataDGSavingPrefs.getBooleanPrefValue(
                context, "speedo_hud_mode", false);
        brightnessDGA = dataDGSavingPrefs.getStringPrefValue(
                context, "speedo_brightness", "high");
        speedDGAUnit = dataDGSavingPrefs.getStringPrefValue(
                context, "speedo_unit", "k");
        textDGASize = dataDGSavingPrefs.getStringPrefValue(
                context, "pref_text_size", "160");

        // A stored color of 0 leaves every current color in place.
        if (textDGAColor != 0) {
            ivDGUpgrade.setColorFilter(textDGAColor);
            ivHistory.setColorFilter(textDGAColor);

            tvTimerHM.setTextColor(textDGAColor);
            tvTimerS.setTextColor(textDGAColor);

            timeTextDGAView.setTextColor(textDGAColor);
            tvMinimumSoundLevel.setTextColor(textDGAColor);
            tvMaximumSoundLevel.setTextColor(textDGAColor);
            tvAverageSoundLevel.setTextColor(textDGAColor);
            amPmTextDGAView.setTextColor(textDGAColor);
            tv_average_show.setTextColor(textDGAColor);
            tv_max_show.setTextColor(textDGAColor);
            tvMinLevelUnit.setTextColor(textDGAColor);
            // Recolors the live graph line only when the service and its series exist.
            if (graph!=null && SoundMeterService.soundMeterServiceInstance!=null
                    && SoundMeterService.soundMeterServiceInstance.mSeries!=null) {
                SoundMeterService.soundMeterServiceInstance.mSeries.setColor(textDGAColor);
            }
    }
        // Simple mode hides the clock, bar, graph, statistics and timer, leaving the gauge and the
        // current reading.
        if (isDGASimpleMode) {
            timeTextDGAView.setVisibility(View.GONE);
            amPmTextDGAView.setVisibility(View.GONE);
            customSeekBar.setVisibility(View.GONE);
            clGraph.setVisibility(View.GONE);
            clValues.setVisibility(View.GONE);
            tvTimerHM.setVisibility(View.GONE);
            tvTimerS.setVisibility(View.GONE);
        } else {
            timeTextDGAView.setVisibility(View.VISIBLE);
            amPmTextDGAView.setVisibility(View.VISIBLE);
            customSeekBar.setVisibility(View.VISIBLE);
            clValues.setVisibility(View.VISIBLE);
            clGraph.setVisibility(View.VISIBLE);
            tvTimerHM.setVisibility(View.VISIBLE);
            tvTimerS.setVisibility(View.VISIBLE);

        }
        // HUD mode flips the whole root layout vertically through dohudMode; turning it off
        // restores the normal scale.
        if (isDGAHudMode) {
            dohudMode(constraintDGALayout, true);
        } else {
            dohudMode(constraintDGALayout, false);
        }
        // Maps the preference to window brightness: "system" gives -1, which lets the system
        // setting apply, "high" gives 1, "medium" gives 0.5 and "low" gives 0. Any other string
        // leaves the current value.
        if (brightnessDGA.equals("system")) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = -1;
            getWindow().setAttributes(layoutParams);
        } else if (brightnessDGA.equals("high")) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 1;
            getWindow().setAttributes(layoutParams);
        } else if (brightnessDGA.equals("medium")) {
            // screenBrightness ranges from 0 to 1
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 0.5f;
            getWindow().setAttributes(layoutParams);
        } else if (brightnessDGA.equals("low")) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 0;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Called from the timer thread, so the animation is posted to the UI thread. After a purchase
     * the timer is cancelled, and the button stops animating.
     */
    public void animateUpgradeButton() {
        if (!AppDGController.isIsInAppPurchased()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivDGUpgrade.startAnimation(upgradeButtonDGAnim);
                }
            });
        } else {
            if (upgradeAnimateDGTimer != null) {
                upgradeAnimateDGTimer.cancel();
            }
        }
    }

    /**
     * An interstitial is shown when the counter is -1 or the next count would reach the limit, and
     * the counter is reset to 0; otherwise the visit is counted. Both dismissal and a failure to
     * show open settings, so navigation is never lost.
     */
    private void goToSettings() {
        int counter = dataDGSavingPrefs.getIntPrefValue(
                context, "interAdForSettingsCounter");
        // Worked with a limit of 3: counter 0 becomes 1, 1 becomes 2, and at 2 the test 2+1≥3
        // shows the ad and resets the counter to 0. Purchased users always take the else branch.
        if (!AppDGController.isIsInAppPurchased() &&
                (counter == -1
                        || counter + 1 >= AppDGConfig.INTERSTITIAL_AD_FOR_SETTINGS_LIMIT)) {
            dataDGSavingPrefs.setIntPrefValue(context, "interAdForSettingsCounter", 0);
            requestAfterInterstitial = 0;
            navigationTypeOnInterClose = 0;
                    showInterstitialAdWithLoader(MainDGActivity.this, new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            startActivity(new Intent(MainDGActivity.this, SettingsDGActivity.class));
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            startActivity(new Intent(MainDGActivity.this, SettingsDGActivity.class));
                        }
                    });
        } else {
            dataDGSavingPrefs.setIntPrefValue(context, "interAdForSettingsCounter", counter + 1);
            navigationTypeOnInterClose = -1;
            startActivity(new Intent(MainDGActivity.this, SettingsDGActivity.class));
        }
    }

    /**
     * Copies the service's static statistics into this activity's fields, so
     * updateSoundMeterValues can display them after a resume.
     */
    private void setValuesFromService() {
            avgDb = SoundMeterService.getAverageSoundLevel();
            minDb = SoundMeterService.getMinSoundLevel();
            maxDb = SoundMeterService.getMaxSoundLevel();
            amplitude = SoundMeterService.getAmplitude();
    }

    /**
     * Acts only on a first fix or a changed latitude or longitude. Each accepted fix updates the
     * coordinate labels and starts a new background reverse-geocode.
     */
    public void updateCurrentLocationParam(Location location) {
        if (this.currentDGALocation == null ||
                location.getLatitude() != this.currentDGALocation.getLatitude()
                || location.getLongitude() != this.currentDGALocation.getLongitude()
        ) {
            this.currentDGALocation = location;
            setLatLngTexts();
            new GeoCoderAsyncTask().execute("");
        }
    }

    /**
     * Format 0 prints decimal degrees to six places using the English locale. Any other value
     * prints degrees, minutes and whole seconds, with a hemisphere letter.
     */
    public void setLatLngTexts() {
        if (currentDGALocation == null)
            return;
        int coordFormat = dataDGSavingPrefs.
                getIntPrefValue(context, "gpsCoordFormat");
        if (coordFormat == 0) {
            tvLat.setText(String.format(Locale.ENGLISH, "%.6f", currentDGALocation.getLatitude()));
            tvLng.setText(String.format(Locale.ENGLISH, "%.6f", currentDGALocation.getLongitude()));
        } else {
            // Location.convert formats with the default locale, so the seconds part is cut at that
            // locale's decimal separator. Examples: latitude 51.5074 gives "51:30:26.64", shown as
            // "51° 30' 26'' N", and longitude -0.1278 gives "0° 7' 40'' W".
            String latStr = Location.convert(Math.abs(currentDGALocation.getLatitude()),
                    Location.FORMAT_SECONDS);
            String lngStr = Location.convert(Math.abs(currentDGALocation.getLongitude()),
                    Location.FORMAT_SECONDS);
            String[] latParts = latStr.split(":");
            String[] lngParts = lngStr.split(":");
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            char decimalSeparator = dfs.getDecimalSeparator();
            String latDir = currentDGALocation.getLatitude() < 0 ? "S" : "N";
            String lngDir = currentDGALocation.getLongitude() < 0 ? "W" : "E";
            tvLat.setText(latParts[0] + "\u00b0 " + latParts[1]
                    + "' " + latParts[2].substring(0,
                    latParts[2].indexOf(decimalSeparator) == -1 ? latParts[2].length() :
                            latParts[2].indexOf(decimalSeparator)
            ) + "'' " + latDir);
            tvLng.setText(lngParts[0] + "\u00b0 " + lngParts[1]
                    + "' " + lngParts[2].substring(0,
                    lngParts[2].indexOf(decimalSeparator) == -1 ? lngParts[2].length() :
                            lngParts[2].indexOf(decimalSeparator)
            ) + "'' " + lngDir);
        }

    }

    /**
     * Updates the clock on ACTION_TIME_TICK, which arrives once a minute; compareTo returning 0
     * means the action strings match.
     */
    BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String strAction = intent.getAction();

            if (strAction.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                String[] tempWatchDGADate = _sdfWatchDGATime.format(new Date()).split(" ");
                timeTextDGAView.setText(tempWatchDGADate[0]);
                amPmTextDGAView.setText(tempWatchDGADate[1]);
            }
        }
    };
    /**
     * On a settings-change broadcast, reformats the coordinates when a fix exists and reapplies
     * every display preference.
     */
    BroadcastReceiver unitsSettingChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals("unitsSettingsChanged")) {
                if (currentDGALocation != null) {
                    setLatLngTexts();
                }
                reDrawViews();
            }
        }
    };
    /**
     * Shows the session timer strings that the service sends as extras. An exception is printed
     * instead of propagating.
     */
    BroadcastReceiver historyTimerUpdateBCR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals("historyTimerUpdatedBR")) {
                try {
                    tvTimerHM.setText(intent.getStringExtra("historyTimerHM"));
                    tvTimerS.setText(intent.getStringExtra("historyTimerS"));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Pulls fresh statistics from the service's static getters rather than from the intent. The
     * service's amplitude value feeds adjustSoundLevel as a level directly, without pollTask's
     * logarithm.
     */
    BroadcastReceiver amplitudeUpdateBCR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals("amplitudeUpdatedBR")) {
                if (emfMagnitude != null
                        && customSeekBar != null
                        && imageSpeedometer != null
                        && tvMaximumSoundLevel != null
                        && tvAverageSoundLevel != null
                        && tvMinimumSoundLevel != null) {
                    avgDb = SoundMeterService.getAverageSoundLevel();
                    minDb = SoundMeterService.getMinSoundLevel();
                    maxDb = SoundMeterService.getMaxSoundLevel();
                    amplitude = SoundMeterService.getAmplitude();
                    updateSoundMeterValues();
                    adjustSoundLevel(amplitude);
                }
            }
        }
    };

    /**
     * Session states: STOPPED becomes RUNNING after the record permission is granted, RUNNING and
     * PAUSED alternate through pauseResume, and stopServiceAndUpdateView returns to STOPPED.
     */
    public enum HISTORY_STATUS {
        STOPPED, RUNNING, PAUSED;
    }

    HISTORY_STATUS history_status = HISTORY_STATUS.STOPPED;

    /**
     * The first visit goes straight to history and arms the flag. Later visits, for users without
     * the purchase, show an interstitial and open history either on dismissal or on failure to
     * show.
     */
    public void historyClicked(View view) {
        if (shouldShowHistoryAd && !AppDGController.isIsInAppPurchased()) {
            showInterstitialAdWithLoader(MainDGActivity.this, new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    startActivity(new Intent(MainDGActivity.this, HistoryDGActivity.class));
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    startActivity(new Intent(MainDGActivity.this, HistoryDGActivity.class));
                }
            });
            requestAfterInterstitial = 0;
            navigationTypeOnInterClose = 1;
        } else {
            shouldShowHistoryAd = true;
            navigationTypeOnInterClose = -1;
            startActivity(new Intent(MainDGActivity.this, HistoryDGActivity.class));
        }
    }

    /**
     * Counts pause/resume taps for ad spacing; it is not reset by stopping a session.
     */
    int counterForAds = 0;

    public void pauseResume(View view) {
        // The ad is shown when the count before the increment is an even number above zero, so it
        // appears on the 3rd, 5th, 7th tap and so on.
        if (counterForAds > 0 && counterForAds % 2 == 0) {
            showInterstitialAdWithLoader(MainDGActivity.this, null);
        }
        counterForAds += 1;
        // A tap on the switch has already toggled it, so it is flipped back; the branches below
        // then set it from the session state.
        if (view instanceof SwitchCompat) {
            switchPauseResume.setChecked(!switchPauseResume.isChecked());
        }
        // Pausing sets the service's flag, removes its pending poll task and stops its recorder.
        // Resuming reposts the poll 500 ms later and restarts the recorder. Both paths use
        // soundMeterServiceInstance directly.
        if (history_status == HISTORY_STATUS.RUNNING) {
            SoundMeterService.isPause = true;
            SoundMeterService.soundMeterServiceInstance.handler.removeCallbacks(SoundMeterService.soundMeterServiceInstance.pollTask);
            history_status = HISTORY_STATUS.PAUSED;
            switchPauseResume.setChecked(true);
            SoundMeterService.soundMeterServiceInstance.soundMeter.stop();
        } else {
            SoundMeterService.isPause = false;
            history_status = HISTORY_STATUS.RUNNING;
            switchPauseResume.setChecked(false);
            SoundMeterService.soundMeterServiceInstance.handler.postDelayed(SoundMeterService.soundMeterServiceInstance.pollTask, 500);
            SoundMeterService.soundMeterServiceInstance.soundMeter.start(this);
        }
    }

    public void startStop(View view) {
        if (view instanceof SwitchCompat) {
            switchStartStop.setChecked(!switchStartStop.isChecked());
        }
        // Starting may first show a one-time, non-cancelable notification dialog on API 33 and up.
        // Cancel continues the start at once. Allow requests code 2222, which
        // onRequestPermissionsResult turns into a start only if permission is granted. The flag is
        // cleared, so the dialog does not return until something sets it again.
        if (history_status == HISTORY_STATUS.STOPPED) {
            if (dataDGSavingPrefs.getBooleanPrefValue(this, "shouldShowNotificationsPermissionAlert") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setMessage("Please allow notifications permission for detailed summary of trip in notifications panel. You can toggle permissions in app settings section of your phone.")
                            .setCancelable(false)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    triggerStartAfterPermission();
                                }
                            }).setPositiveButton("Allow", (dialogInterface, i) -> ActivityCompat.requestPermissions(MainDGActivity.this,
                                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2222)).show();
                    dataDGSavingPrefs.setBooleanPrefValue(
                            this, "shouldShowNotificationsPermissionAlert", false);
                    return;
                }
            }
            triggerStartAfterPermission();

        } else {
            //valid params
            if (currentSoundMeterHistoryDGModel == null || currentHistoryID == -1) {
                showDGToast("Invalid history", Toast.LENGTH_LONG, Gravity.CENTER);
                stopServiceAndUpdateView();
                reset(null);
                return;
            }
            showEndTripDialog();
        }
    }

    /**
     * Clears the displayed statistics and the graph, then asks for the microphone. The session
     * itself starts only in onRequestPermissionsResult.
     */
    private void triggerStartAfterPermission() {
        reset(null);
        requestRecordingDGPermission(SOUND_RECORD_PERMISSION_REQUEST_CODE);
    }

    /**
     * Stops the service and zeroes every static field that onResume and the receivers read, so a
     * later resume does not treat the old session as running. The pause panel is hidden until the
     * next start.
     */
    private void stopServiceAndUpdateView() {
        Intent serviceIntent = new Intent(context, SoundMeterService.class);
        stopService(serviceIntent);
        imageSpeedometer.speedTo(0);
        SoundMeterService.amplitude = 0;
        SoundMeterService.historyID = -1;
        SoundMeterService.currentHistoryTime = 0;
        SoundMeterService.isPause = false;
        SoundMeterService.isRunning = false;
        SoundMeterService.averageSoundLevel = 0;
        SoundMeterService.maxSoundLevel = 0;
        SoundMeterService.minSoundLevel = 0;
        SoundMeterService.totalSoundLevel = 0;
        SoundMeterService.totalSoundLevelCounts = 0;
        history_status = HISTORY_STATUS.STOPPED;
        switchStartStop.setChecked(false);
        switchPauseResume.setChecked(false);
        clPauseResume.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable save dialog. "No" only closes it, and the session keeps running. A dismiss
     * listener is set after show, and it fires for every button, so each close requests an
     * interstitial.
     */
    private void showEndTripDialog() {
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_trip);
        dialog.setCancelable(false);
        Button btnDontSave = dialog.findViewById(R.id.btnDontSave);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        EditText etName = dialog.findViewById(R.id.etName);
        // An empty trimmed name keeps the dialog open with a toast. The statistics are copied into
        // the model before reset(null) below zeroes them, so this order matters.
        btnYes.setOnClickListener(view -> {
            hideDGKeyboard(MainDGActivity.this, true, dialog);
            String strName = etName.getText().toString().trim();
            if (strName.isEmpty()) {
                showDGToast("Please enter trip name", Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            long endTime = System.currentTimeMillis();
            currentSoundMeterHistoryDGModel.setName(strName);
            currentSoundMeterHistoryDGModel.setEndTime(endTime);
            currentSoundMeterHistoryDGModel.setAverageLevel(avgDb);
            currentSoundMeterHistoryDGModel.setMaxLevel(maxDb);
            currentSoundMeterHistoryDGModel.setMinLevel(minDb);
            currentSoundMeterHistoryDGModel.setHistoryPointsJsonStr("");
            currentSoundMeterHistoryDGModel.setDuration(SoundMeterService.getCurrentHistoryTime());

            soundMeterSQLiteHelper.insertUpdateHistory(currentSoundMeterHistoryDGModel);
            showDGToast("History saved!");
            stopServiceAndUpdateView();
            reset(null);
            makeHistorySound(R.raw.snd_stop_history);
            dialog.dismiss();
            shouldShowHistoryAd = true;
            // With the flag just set, this click goes to history behind an interstitial.
            ivHistory.performClick();
        });
        // Discards the session by deleting its row before stopping and resetting.
        btnDontSave.setOnClickListener(view -> {
            soundMeterSQLiteHelper.deleteDGHistory(currentHistoryID);
            stopServiceAndUpdateView();
            reset(null);
            makeHistorySound(R.raw.snd_stop_history);
            dialog.dismiss();
        });
        btnNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> showInterstitialAdWithLoader(MainDGActivity.this, null));
    }

    /**
     * Exit calls finishAffinity, which closes this task's activities. Rate opens the store page. A
     * large banner is loaded into the dialog only for users without the purchase.
     */
    public void initExitDGDialog(final Activity activity) {
        exitDGDialog = new Dialog(activity);
        exitDGDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewDGAExit = View.inflate(activity, R.layout.exit_dg_dialog, null);
        exitDGDialog.setContentView(viewDGAExit);
        exitDGDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        TextView tvExit = viewDGAExit.findViewById(R.id.tvExit);
        TextView tvRate = viewDGAExit.findViewById(R.id.tvRate);
        TextView tvCancel = viewDGAExit.findViewById(R.id.tvCancel);
        if (!AppDGController.isIsInAppPurchased()) {
            AppDGController.createAndGetBigBanner(MainDGActivity.this,
                    exitDGDialog.findViewById(R.id.adViewFrameLayoutExit));
        }
        tvExit.setOnClickListener(view -> finishAffinity());
        tvCancel.setOnClickListener(view -> exitDGDialog.dismiss());
        tvRate.setOnClickListener(view -> rateDGAUs(null));
    }
    /** --------------
     --- billing ---
     ---------------*/
    public void setAdsVisibility() {
        // Hides the upgrade icon and the remove-ads drawer item once purchased, and shows them
        // otherwise.
        if (AppDGController.isIsInAppPurchased()) {
            if (ivDGUpgrade != null) ivDGUpgrade.setVisibility(View.GONE);
        } else {
            if (ivDGUpgrade != null) ivDGUpgrade.setVisibility(View.VISIBLE);
        }
        if (nav_Menu_DGA.findItem(R.id.removeads_menu) != null) {
            nav_Menu_DGA.findItem(R.id.removeads_menu).setVisible(!AppDGController.isIsInAppPurchased());
        }

    }

    /**
     * Tries the store app's market URI first and falls back to the web page when that start
     * throws.
     */
    public void rateDGAUs(View v) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Launches the purchase flow for the first queried product. The outcome arrives in
     * purchaseDGAUpdateListener, not here.
     */
    public void showPurchaseDGDialog() {
        if (mySkuDetailsDGAList != null && !mySkuDetailsDGAList.isEmpty()
                && mySkuDetailsDGAList.get(0) != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mySkuDetailsDGAList.get(0))
                    .build();
            billingDGAClient.launchBillingFlow(this, billingFlowParams);
        } else {
            showDGToast("Packages under Process", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * ---------------------------
     * Nav stuff
     * ---------------------------
     **/
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer before acting, and true is returned for every item so it is shown as
        // handled.
        drawerDGA.closeDrawer(Gravity.START);
        switch (item.getItemId()) {
            // Tries a store search first. The web fallback is started only if some app can resolve
            // it, otherwise a toast is shown.
            case R.id.more_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("market://search?q=pub:Sample+Apps+Studio")));
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(
                            "https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    } else {
                        showDGToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                break;
            case R.id.nav_settings:
                goToSettings();
                break;
            // Shares the app name and its store link as plain text through a chooser; a failure to
            // start is shown as a toast.
            case R.id.nav_share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sharBody = getResources().getString(R.string.app_name) + "\n\n";
                    sharBody = sharBody + "https://play.google.com/store/apps/details?id="
                            + context.getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sharBody);
                    try {
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception E) {
                        showDGToast("No app found to start share process", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the store listing, falling back to the web URL, and shows a toast if neither
            // can start.
            case R.id.rating:
                try {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    startActivity(rate);
                } catch (Exception anfe) {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    try {
                        startActivity(rate);
                    } catch (Exception anf) {
                        showDGToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                break;
            case R.id.removeads_menu:
                MyDGUtility.showPurchaseDGDialog(MainDGActivity.this);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; leaving goes through
        // the dialog's Exit button.
        if (exitDGDialog != null && !exitDGDialog.isShowing())
            exitDGDialog.show();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates are registered once, on the calling thread's looper, and only when both
        // coarse and fine permissions are granted.
        if (!locationSearchEnabled &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

            mFusedDGALocationClient.requestLocationUpdates(locationDGARequest,
                    locationDGACallback,
                    Looper.myLooper());
            locationSearchEnabled = true;
        }
        // Re-checks owned purchases on every resume. When the list is available, the ads-free flag
        // is recomputed from it, so a refunded or consumed purchase turns ads back on.
        if (billingDGAClient != null) {
            Purchase.PurchasesResult queryPurchase = billingDGAClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchase.getPurchasesList() != null) {
                boolean isItemFound = false;
                for (Purchase purchase : queryPurchase.getPurchasesList()) {
                    if (purchase.getSkus() != null && purchase.getSkus().get(0) != null
                            && purchase.getSkus().get(0).equals("remove_ads")) {
                        handlePurchase(purchase);
                        isItemFound = true;
                    }
                }
                dataDGSavingPrefs.setBooleanPrefValue(context,
                        AppDGConfig.IS_ADS_FREE_VERSION, isItemFound);
                AppDGController.setIsInAppPurchased(isItemFound);
                setAdsVisibility();
            }
        }
        // Paired with the unregister in onPause, so the minute ticks arrive only while the screen
        // is in the foreground.
        registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pushes the saved sensitivity, default 50, to the service, so its readings match the
        // current preference.
        sensitivity = dataDGSavingPrefs.getIntPrefValue(context, "sensitivity", 50);
        SoundMeterService.setSoundLevelSensitivity(sensitivity);
        // Rebuilds the session view when the service is still running. If its history row cannot
        // be found, the session is stopped and cleared instead.
        if (SoundMeterService.isRunning()) {
            currentHistoryID = SoundMeterService.getHistoryID();
            if (currentHistoryID != -1 && !soundMeterSQLiteHelper
                    .getDGAllHistory(currentHistoryID, false).isEmpty()) {
                currentSoundMeterHistoryDGModel = soundMeterSQLiteHelper
                        .getDGAllHistory(currentHistoryID, false).get(0);
                history_status = HISTORY_STATUS.RUNNING;
                switchStartStop.setChecked(true);
                clPauseResume.setVisibility(View.VISIBLE);
                switchPauseResume.setChecked(SoundMeterService.isIsPause());
                if (SoundMeterService.isIsPause()) {
                    history_status = HISTORY_STATUS.PAUSED;
                }
                setValuesFromService();
                updateSoundMeterValues();
                // Uses the same mapping as adjustSoundLevel: raw value for the bar and value/2.2
                // for the gauge.
                customSeekBar.setCurrentProgress(amplitude);
                imageSpeedometer.speedTo((float)(amplitude / 2.2));
            } else {
                currentSoundMeterHistoryDGModel = null;
                currentHistoryID = -1;
                stopServiceAndUpdateView();
                reset(null);
            }
        }
    }

    /**
     * Zeroes the statistics and detaches every graph series. A newly started session re-attaches
     * the service's series through the polling timer.
     */
    public void reset(View v) {
        maxDb = 0;
        minDb = 0;
        amplitude = 0;
        avgDb = 0;
        totalDb = 0;
        totalDbCounts = 0;
        customSeekBar.setCurrentProgress(0);
        graph.removeAllSeries();
        tvTimerHM.setText("00:00");
        tvTimerS.setText("00");
        updateSoundMeterValues();
    }

    /**
     * Shows the current field values without changing them; callers refresh the fields first.
     */
    private void updateSoundMeterValues() {
        tvMinimumSoundLevel.setText(String.valueOf(minDb));
        tvMaximumSoundLevel.setText(String.valueOf(maxDb));
        tvAverageSoundLevel.setText(String.valueOf(avgDb));
        emfMagnitude.setText(amplitude + " dB");
    }

    /**
     * Mirrors the view vertically with a Y scale of -1 when enabled and restores a scale of 1
     * otherwise; a null view is ignored.
     */
    public void dohudMode(View v, boolean enable) {
        if (enable) {
            if (v != null)
                v.setScaleY(-1);
        } else {
            if (v != null)
                v.setScaleY(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen turn off again while the activity is not in the foreground, undoing
        // onResume's flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //unregister receivers
        if (_broadcastReceiver != null) {
            unregisterReceiver(_broadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for the location request code only produces a toast asking the user
        // to enable GPS.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            showDGToast("Plz enable GPS.", Toast.LENGTH_LONG, Gravity.CENTER);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver locationSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes isGpsEnabled whenever the set of location providers changes.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                isGpsEnabled = locationDGAManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                locationDGAManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }
    };


    /**
     * Reverse-geocodes currentDGALocation in the background. The field is read when the task runs,
     * so a newer fix can be used than the one that started the task.
     */
    private class GeoCoderAsyncTask extends AsyncTask<String, String, List<Address>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Address> doInBackground(String... strings) {
            List<Address> locList = new ArrayList<>();
            try {
                // At most one English result is requested. Any exception leaves the empty list,
                // which onPostExecute treats as "still searching".
                locList = new Geocoder(context, Locale.ENGLISH).getFromLocation(currentDGALocation.getLatitude(),
                        currentDGALocation.getLongitude(), 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return locList;
        }

        @Override
        protected void onPostExecute(List<Address> addressList) {
            super.onPostExecute(addressList);
            try {
                // Skips the UI update once the activity is destroyed, since the task can finish
                // after that.
                if (isDestroyed())
                    return;
                if (addressList != null && !addressList.isEmpty()
                        && addressList.get(0).getAddressLine(0) != null) {
                    String currentAddressTemp = addressList.get(0).getAddressLine(0);
                    if (!currentAddress.equalsIgnoreCase(currentAddressTemp)) {
                        currentAddress = currentAddressTemp;
                        tvAddress.setText(currentAddress);

                    }
                } else
                    currentAddress = "Searching for Address...";

            } catch (Exception e) {
                currentAddress = "Searching for Address...";
            }
            tvAddress.setSelected(true);
        }
    }


    @Override
    public void onDestroy() {
        // Cancels both timers, stops location updates and unregisters the receivers registered in
        // onCreate. The time-tick receiver was already unregistered in onPause.
        super.onDestroy();

        if(upgradeAnimateDGTimer!=null){
            upgradeAnimateDGTimer.cancel();
        }
        if (mFusedDGALocationClient != null) {
            mFusedDGALocationClient.removeLocationUpdates(locationDGACallback);
        }
        unregisterReceiver(locationSwitchStateReceiver);
        if (unitsSettingChanged != null) {
            unregisterReceiver(unitsSettingChanged);
        }
        if (historyTimerUpdateBCR != null) {
            unregisterReceiver(historyTimerUpdateBCR);
        }
        if (amplitudeUpdateBCR != null) {
            unregisterReceiver(amplitudeUpdateBCR);
        }
        if (ratingDialogTimer != null) {
            ratingDialogTimer.cancel();
        }
        // Frees the loaded sounds; makeHistorySound must not run after this.
        soundDGAPool.release();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2222 with notifications granted continues into the start path, which then asks for
        // the microphone under SOUND_RECORD_PERMISSION_REQUEST_CODE.
        if (requestCode == 2222 && ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ){
            triggerStartAfterPermission();
        } else {
            if (grantResults.length > 0 && requestCode == SOUND_RECORD_PERMISSION_REQUEST_CODE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    long currentTime = System.currentTimeMillis();
                    // The new row starts with ID -1, equal start and end times, and zero
                    // statistics. The ID returned by the insert must be above 0 for the session to
                    // start.
                    currentSoundMeterHistoryDGModel = new SoundMeterHistoryDGModel(
                            -1, "", currentTime, currentTime, 0D, 0D,
                            0D, 0D, "");
                    currentHistoryID = soundMeterSQLiteHelper
                            .insertUpdateHistory(currentSoundMeterHistoryDGModel);
                    if (currentHistoryID > 0) {
                        currentSoundMeterHistoryDGModel.setHistoryID(currentHistoryID);
                        // Start Service
                        Intent serviceIntent = new Intent(this, SoundMeterService.class);
                        serviceIntent.putExtra("historyID", currentHistoryID);
                        try {
                            // The ID is handed to the service both as an intent extra and through
                            // its static setter.
                            SoundMeterService.setHistoryID(currentHistoryID);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        // From Android O onward, a service started from this path uses
                        // startForegroundService.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            startService(serviceIntent);
                        } else {
                            startForegroundService(serviceIntent);
                        }
                        history_status = HISTORY_STATUS.RUNNING;
                        switchStartStop.setChecked(true);
                        switchPauseResume.setChecked(false);
                        clPauseResume.setVisibility(View.VISIBLE);
                        // Plays the start sound once the session state and switches show RUNNING.
                        makeHistorySound(R.raw.snd_start_history);
                        // The service creates its graph series asynchronously. This polls every
                        // 100 ms until the series exists, hands it once to the main thread, which
                        // attaches it, and cancels itself. It also stops if the activity has been
                        // destroyed in the meantime.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    cancel();
                                    return;
                                }
                                if (SoundMeterService.soundMeterServiceInstance != null
                                        && SoundMeterService.soundMeterServiceInstance.mSeries != null) {
                                    LineGraphSeries<DataPoint> series = SoundMeterService.soundMeterServiceInstance.mSeries;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            graph.addSeries(series);
                                        }
                                    });
                                    cancel();
                                }
                            }
                        }, 100, 100);
                    } else {
                        showDGToast("Error in record insertion", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } else {
                    showDGToast("Plz enable recording permissions", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Plays at 0.3 volume on both channels, priority 0, no loop, normal rate. A resource that was
     * never loaded maps to sample id 0 through SparseIntArray's default.
     */
    private void makeHistorySound(int resId) {
        float volume = 0.3f;
        soundDGAPool.play(soundDGAIds.get(resId), volume, volume, 0, 0, 1);
    }

    /**
     * --------------
     * --- billing ---
     * ---------------
     */
    void handlePurchase(Purchase purchase) {
        // Only PURCHASED enables ads-free mode; any other state, such as pending, clears it. An
        // unacknowledged purchase is acknowledged, as Play Billing requires, and ad visibility is
        // refreshed when the response arrives.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dataDGSavingPrefs.setBooleanPrefValue(context,
                    AppDGConfig.IS_ADS_FREE_VERSION, true);
            AppDGController.setIsInAppPurchased(true);
            setAdsVisibility();
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                                setAdsVisibility();
                            }
                        };
                billingDGAClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            }
        } else {
            dataDGSavingPrefs.setBooleanPrefValue(context,
                    AppDGConfig.IS_ADS_FREE_VERSION, false);
            AppDGController.setIsInAppPurchased(false);
        }
    }

    /**
     * Consumes every owned remove_ads purchase so it can be bought again. The ads-free flag itself
     * is recomputed on the next onResume query.
     */
    public void consume(View view) {
        if (billingDGAClient != null) {
            Purchase.PurchasesResult queryPurchase = billingDGAClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchase.getPurchasesList() != null) {
                for (Purchase purchase : queryPurchase.getPurchasesList()) {
                    // Unlike the other purchase loops, there is no null check on getSkus here.
                    if (purchase.getSkus().get(0) != null
                            && purchase.getSkus().get(0).equals("remove_ads")) {

                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                setAdsVisibility();
                            }
                        };
                        billingDGAClient.consumeAsync(consumeParams, listener);
                    }
                }
            }
        }

    }

    /**
     * Requests review info and, on success, launches the in-app review flow. A failed request
     * shows nothing, and the flow's outcome is ignored.
     */
    public void showRatingAPIDialog(){
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The app flow continues regardless of the result.
                });
            }
        });
    }
}
