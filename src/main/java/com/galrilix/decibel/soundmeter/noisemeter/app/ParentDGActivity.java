/*
 * Base activity that other screens extend to share setup and helpers. onCreate fills the shared
 * fields (context, resources, intent extras, preferences, fragment manager and SQLite helper), so
 * a subclass must call super.onCreate before using any of them. onResume stores the display size
 * in AppDGConfig each time the screen comes back. The remaining methods build on that state:
 * runtime permission requests, soft keyboard hiding, degree-minute-second coordinate text, toasts
 * that replace one another, a connectivity check, and an interstitial ad shown behind a loading
 * dialog with a three-step ad unit fallback.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppDGConfig;
import app.AppDGController;
import app.DataDGSavingPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import db.SoundMeterSQLiteHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentDGActivity extends AppCompatActivity {
    public Resources resourcesDG;
    public Bundle extras;
    public DataDGSavingPrefs dataDGSavingPrefs;
    public boolean IS_REQUEST_IN_PROCESS = false;
    FragmentManager fragmentDGManager;
    /**
     * Static and shared by every activity; pads integers to at least two digits, so 5 becomes "05"
     * while 123 stays "123".
     */
    public static NumberFormat twoDigitDGNF = new DecimalFormat("00");
    SoundMeterSQLiteHelper soundMeterSQLiteHelper;
    Context context;
    /**
     * Holds the last toast shown, so the next showDGToast call can cancel it before showing its
     * own.
     */
    Toast toast;
    LinearLayoutManager linearDGLayoutManager;

    /**
     * Each request helper asks for its listed permissions in one system prompt; the outcome
     * arrives in onRequestPermissionsResult with the same requestDGId, which lets callers tell
     * requests apart.
     */
    public void requestLocationDGPermission(int requestDGId){
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        },requestDGId);
    }
    public void requestRecordingDGPermission(int requestDGId){
        ActivityCompat.requestPermissions(this,new String[]{
                android.Manifest.permission.RECORD_AUDIO,
        },requestDGId);
    }
    public void requestMemoryDGPermission(int requestDGId){
        ActivityCompat.requestPermissions(this,new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        },requestDGId);
    }
    public void requestMemoryDGAndCameraPermission(int requestDGId){
        ActivityCompat.requestPermissions(this,new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        },requestDGId);
    }

    /**
     * When the focused view is an EditText or a subclass of it, the keyboard is hidden through
     * that view's window token; any other focus, or no focus at all, instead sets the window's
     * soft input mode to always hidden. dialog is read only when isDialog is true, and must then
     * be non-null.
     */
    public static void hideDGKeyboard(Activity activity,boolean isDialog,Dialog dialog)  {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view;
        if(isDialog){
            view = dialog.getCurrentFocus();
            if ( view != null && view.getWindowToken() != null ){
                if(EditText.class.isAssignableFrom(view.getClass()))
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                else
                    dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }else
                dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else{
            view = activity.getCurrentFocus();
            if ( view != null && view.getWindowToken() != null ){
                if(EditText.class.isAssignableFrom(view.getClass()))
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                else
                    activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }else
                activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the SQLite helper below, isDGNetworkAvailable and the toast helpers
        // all read context.
        this.context = this;
        // Null when the starting intent carried no extras.
        extras = this.getIntent().getExtras();
        resourcesDG = this.getResources();
        dataDGSavingPrefs = new DataDGSavingPrefs();
        fragmentDGManager = getSupportFragmentManager();
        soundMeterSQLiteHelper = new SoundMeterSQLiteHelper(context);
    }

    /**
     * Empty default handlers; a subclass overrides whichever overload matches the response type it
     * expects, using apiNumber to tell calls apart.
     */
    public void handleServerResponse(int apiNumber,JSONArray response){}
    public void handleServerResponse(int apiNumber,JSONObject response){}
    public void handleServerResponse(int apiNumber,String response){}

    /**
     * Builds degree-minute-second text from the absolute coordinates, with the sign turned into a
     * hemisphere letter. Location.convert gives "D:M:S.fraction", which is split on ':'. Example:
     * latitude -33.8568 gives "33:51:24.48", which becomes "33° 51' 24'' S".
     */
    public static String[] getLatDGLngSexagesimal(Location loc) {

            String latitude = Location.convert(Math.abs(loc.getLatitude()), Location.FORMAT_SECONDS);
            String longitude = Location.convert(Math.abs(loc.getLongitude()), Location.FORMAT_SECONDS);

            String[] lat = latitude.split(":");
            String[] lng = longitude.split(":");

            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            char separator = symbols.getDecimalSeparator();

            // Zero counts as north or east, because only a negative value switches the letter.
            String latSign = (loc.getLatitude() < 0 ? "S" : "N");
            String lngSign = (loc.getLongitude() < 0 ? "W" : "E");

            String latDeg = lat[0] + "°";
            String latMin = lat[1] + "' ";
            // The fraction of the seconds is cut off at the default locale's decimal separator
            // ('.' or ',' depending on locale); if no separator is present the whole field is
            // kept.
            String latSec = lat[2].substring(0, (lat[2].indexOf(separator) == -1 ? lat[2].length() : lat[2].indexOf(separator))) + "''";

            String lngDeg = lng[0] + "°";
            String lngMin = lng[1] + "' ";
            String lngSec = lng[2].substring(0, (lng[2].indexOf(separator) == -1 ? lng[2].length() : lng[2].indexOf(separator))) + "''";

            String latString = latDeg + " " + latMin + latSec + " " + latSign;
            String lngString = lngDeg + " " + lngMin + lngSec + " " + lngSign;

            return new String[] { latString, lngString };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updated on every resume, not only at creation, so the stored width and height reflect
        // the current orientation; AppDGConfig holds them statically for other code to read.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        AppDGConfig.DEVICE_HEIGHT = point.y;
        AppDGConfig.DEVICE_WIDTH = point.x;
    }

    public int getColorWithId(int colorId){
        // Relies on resourcesDG from onCreate; called before that it throws a
        // NullPointerException.
        return resourcesDG.getColor(colorId);
    }

    public String getStringWithId(int strId){
        return resourcesDG.getString(strId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow, which subclasses such as HistoryDGActivity enable, simply closes
        // the screen; every other item falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public  boolean isDGNetworkAvailable(){
        // True only when an active network exists and reports itself connected; with no active
        // network the info is null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    public void showNoDGInternetToast(){
        showDGToast("No Internet Available!", Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public void showSomeDGThingWrongToast() {
        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public void showDGToast(String toastMessage){
        if (toast != null)
            toast.cancel();
        // This overload always uses a long duration and centers the toast; the overload below
        // takes both as arguments.
        toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showDGToast(String toastMessage,int duration,int gravity){
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, toastMessage, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Does nothing when AppDGController.isInAppPurchased is set, so listener then receives no
     * callbacks. Otherwise a full-screen, transparent, non-cancelable loader dialog covers the
     * screen while three ad units are tried in turn: interstitial_hf, then interstitial_mf, then
     * interstitial. Each failure starts the next load. The first success dismisses the dialog and
     * shows the ad, while failure of the last unit only dismisses the dialog.
     */
    public void showInterstitialAdWithLoader(Activity activity, FullScreenContentCallback listener) {
        if (!AppDGController.isInAppPurchased)  {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.layout_interstitial_ad_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            // One request with a 5000 ms HTTP timeout is reused for all three loads, so the loader
            // can stay up through three timed-out loads before closing.
            final AdRequest adInterRequest = new AdRequest.Builder().setHttpTimeoutMillis(5000).build();
            // Try high-floor, then medium-floor, then normal interstitial ad units
            InterstitialAd.load(activity, activity.getString(R.string.interstitial_hf), adInterRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Log.d("779_interHighFloor_", "onAdLoaded");
                    // listener is attached before show so it receives this ad's full-screen
                    // events, and the loader is dismissed first so it is gone when the ad appears.
                    if (listener != null)
                        interstitialAd.setFullScreenContentCallback(listener);
                    dialog.dismiss();
                    interstitialAd.show(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("779_interHighFloor_", loadAdError.getMessage());
                    InterstitialAd.load(activity, activity.getString(R.string.interstitial_mf), adInterRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Log.i("779_interMediumFloor_", "onAdLoaded");
                            if (listener != null)
                                interstitialAd.setFullScreenContentCallback(listener);
                            dialog.dismiss();
                            interstitialAd.show(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("779_interMediumFloor_", loadAdError.getMessage());
                            InterstitialAd.load(activity, activity.getString(R.string.interstitial), adInterRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    Log.i("779_interNormal_", "onAdLoaded");
                                    if (listener != null)
                                        interstitialAd.setFullScreenContentCallback(listener);
                                    dialog.dismiss();
                                    interstitialAd.show(activity);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    Log.i("779_interNormal_", loadAdError.getMessage());
                                    // The last fallback has failed: the loader is removed and no
                                    // ad is shown, so nothing reaches listener.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

}
