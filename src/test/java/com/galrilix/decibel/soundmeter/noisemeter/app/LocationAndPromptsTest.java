/*
 * These tests check how the main screen shows a location fix, its address and its coordinates in
 * decimal and sexagesimal form, and the first-launch notification prompt. The GeocodingService
 * shadow makes every Geocoder lookup return whatever list geocoderAnswers last stored. deliverFix
 * hands a fix to the screen's private location callback, then runs the main looper. AsyncTask work
 * runs inline on the calling thread, so an address lookup finishes within deliverFix.
 * showSexagesimal changes the coordinate format preference and sends the broadcast the screen
 * listens for.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationAndPromptsTest.GeocodingService.class)
public class LocationAndPromptsTest extends MainScreenTestBase {
    /**
     * JUnit creates a new instance for each test, so this holds the default locale from before the
     * test and restoreLocale puts it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void geocodeInline() {
        // Runs each AsyncTask on the calling thread, so the geocoding result is shown before
        // deliverFix returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The platform's geocoding service: each new Geocoder answers with the same address. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        /**
         * The field is static because Robolectric creates a shadow for each Geocoder, and every
         * one must give the same answer.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private void geocoderAnswers(String addressLine) {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, addressLine);
        GeocodingService.addresses = Collections.singletonList(address);
    }

    /** What the fused location provider's host does: hands a fix to the registered callback. */
    private void deliverFix(double latitude, double longitude) throws Exception {
        // The callback is private, so reflection is the only way to reach it.
        Field field = MainDGActivity.class.getDeclaredField("locationDGACallback");
        field.setAccessible(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ((LocationCallback) field.get(main)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        // Runs what the callback posted to the main thread.
        idle(Duration.ZERO);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void showSexagesimal() {
        // Format 1 shows degrees, minutes and seconds, as the assertions after it expect.
        main.dataDGSavingPrefs.setIntPrefValue(main, "gpsCoordFormat", 1);
        main.sendBroadcast(new Intent("unitsSettingsChanged"));
        idle(Duration.ZERO);
    }

    @Test
    public void aFixShowsItsCoordinatesAndAddress() throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainDGActivity.LOCATION_PERMISSION_REQUEST_CODE, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, a pause and resume make the screen check its permissions again and turn
        // location search on.
        mainController.pause().resume();
        assertEquals(true, main.locationSearchEnabled);
        geocoderAnswers("Trafalgar Square, London");

        deliverFix(51.5074, -0.1278);
        // Decimal coordinates are shown with six places.
        assertEquals("51.507400", text(R.id.tvLat));
        assertEquals("-0.127800", text(R.id.tvLng));
        assertEquals("Trafalgar Square, London", text(R.id.tvAddress));

        showSexagesimal();
        // 0.5074 × 60 = 30.444 gives 30 minutes, and 0.444 × 60 = 26.64 gives 26 seconds. The
        // seconds are cut, not rounded.
        assertEquals("51° 30' 26'' N", text(R.id.tvLat));
        // The negative longitude drops its sign and gets W: 0.1278 × 60 = 7.668 gives 7 minutes,
        // and 0.668 × 60 = 40.08 gives 40 seconds.
        assertEquals("0° 7' 40'' W", text(R.id.tvLng));
    }

    @Test
    public void theSameFixIsGeocodedOnce() throws Exception {
        geocoderAnswers("First");
        deliverFix(51.5074, -0.1278);
        geocoderAnswers("Second");
        // The same coordinates are not looked up again, so the address stays "First".
        deliverFix(51.5074, -0.1278);
        assertEquals("First", text(R.id.tvAddress));

        // A change of 0.0001 in latitude is a new fix, and it is looked up.
        deliverFix(51.5075, -0.1278);
        assertEquals("Second", text(R.id.tvAddress));
    }

    @Test
    public void secondsAreCutAtTheLocalesSeparatorWithHemisphereLetters() throws Exception {
        // The German locale writes decimals with a comma. The seconds must still be cut at that
        // separator.
        Locale.setDefault(Locale.GERMANY);
        deliverFix(-33.8688, 151.2093);
        showSexagesimal();
        // 0.8688 × 60 = 52.128 gives 52 minutes, and 0.128 × 60 = 7.68 gives 7 seconds, cut and
        // not rounded. The negative latitude gives S.
        assertEquals("33° 52' 7'' S", text(R.id.tvLat));
        // 0.2093 × 60 = 12.558 gives 12 minutes, and 0.558 × 60 = 33.48 gives 33 seconds.
        assertEquals("151° 12' 33'' E", text(R.id.tvLng));
    }

    @Test
    public void theNotificationPromptIsOfferedOnTheFirstLaunchOnly() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow notifications permission for detailed summary of trip in notifications panel.",
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The positive button asks for the notification permission with request code 1234.
        assertEquals(1234, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // Clears the recorded dialogs, so only a dialog from the second screen could be found.
        ShadowAlertDialog.reset();
        buildMainScreen().setup();
        // A second screen in the same test shows no prompt, so the first launch's prompt is not
        // offered again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
