/*
 * Drives SplashActivity under Robolectric through its start-up paths: the terms dialog, the
 * permission dialog and request, the filling of the CityInfo table, the located-city result and
 * the offline error view. launch() builds the activity, waits for the city table and runs 200 ms
 * of its clock, and nextStarted then tells which screen it opened. device() sets consent, location
 * permission, GPS and the stub Geocoder's answer. One test can therefore launch again and again
 * with different fixes, each checked by opens().
 */
package com.belnorex.PixelWeather.activity;

import static android.Manifest.permission.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.RoboTest;
import com.belnorex.PixelWeather.db.CityInfo;
import com.belnorex.PixelWeather.db.CityManageSQL;
import com.belnorex.PixelWeather.db.DBHelper;
import com.belnorex.PixelWeather.utils.PreferenceUtil;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SplashActivityTest extends RoboTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    /** Starts the splash, waits for the city table, then runs its 200 ms step and what follows. */
    private SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls every 10 ms, at most 500 times (about 5 s), until a CityInfo row exists; past that
        // it goes on without one.
        for (int i = 0; i < 500 && LitePal.findFirst(CityInfo.class) == null; i++) {
            Thread.sleep(10);
        }
        idleFor(200);
        return splash;
    }

    private void opens(Class<?> screen) throws InterruptedException {
        assertEquals(screen.getName(), nextStarted(launch()));
    }

    /** Consent stored, location granted, GPS on and a fix that the geocoder names city (null: it fails). */
    private void device(String city) {
        // 3 is the value that confirming the terms stores, as
        // agreedTermsAndRefusedPermissionsOpenCitySearch checks.
        PreferenceUtil.put("version", 3);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, new Location(GPS_PROVIDER));
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setThoroughfare("深南大道");
        // Reaches the Geocoder held by the stub manager's singleton and takes its shadow. The stub
        // keeps that instance while the application context stays the same, so the activity
        // geocodes with this one.
        ShadowGeocoder geocoder = Shadow.extract(ReflectionHelpers.<Geocoder>getField(TencentLocationManager.getInstance(app), "geocoder"));
        geocoder.setFromLocation(Collections.singletonList(address));
        // A non-null error message makes the geocode fail, which the stub turns into
        // ERROR_NETWORK; null clears the error an earlier call in the same test set.
        geocoder.setErrorMessage(city == null ? "network" : null);
    }

    @Test
    public void declinedTermsCloseTheApp() throws Exception {
        SplashActivity splash = launch();
        assertTrue(dialogShowing(R.id.tv_confirm));
        clickInDialog(R.id.tv_reject);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreedTermsAndRefusedPermissionsOpenCitySearch() throws Exception {
        SplashActivity splash = launch();
        clickInDialog(R.id.tv_confirm);
        assertEquals(3, PreferenceUtil.getInt("version", 0));
        clickInDialog(R.id.tv_reject);
        assertFalse(PreferenceUtil.getBoolean("PhoneState", true));
        // Peeking leaves the intent for nextStarted to read next; key 1 is the same extra that
        // SearchListActivityTest starts the search with.
        assertEquals(1, shadowOf(splash).peekNextStartedActivity().getIntExtra("key", 0));
        assertEquals(SearchListActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allowedPermissionsAreRequestedAndTheResultGoesOn() throws Exception {
        SplashActivity splash = launch();
        clickInDialog(R.id.tv_confirm);
        // The first confirm accepts the terms; the second asks the system for the permissions with
        // request code 1315.
        clickInDialog(R.id.tv_confirm);
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Consumes the permission screen, so the later nextStarted reads the app's own next
        // screen.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // Grant state and the reported result agree: READ_PHONE_STATE with 0, PERMISSION_GRANTED.
        // The result stores PhoneState true and moves on to the search.
        splash.onRequestPermissionsResult(1315, new String[]{READ_PHONE_STATE}, new int[]{0});
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        assertEquals(SearchListActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void grantedPermissionsGoOnAtOnce() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        clickInDialog(R.id.tv_confirm);
        clickInDialog(R.id.tv_confirm);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(SearchListActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void cityTableIsFilledOnce() throws Exception {
        launch();
        PreferenceUtil.put("version", 3);
        launch();
        // The second launch, with consent stored, leaves the count at the 5 rows that one fill
        // writes.
        assertEquals(5, LitePal.findAll(CityInfo.class).size());
    }

    /** initResult's four branches. */
    @Test
    public void locatedCityIsSavedOrUpdatedThenMainOpens() throws Exception {
        // Four fixes in turn. 深圳市 is stored as 深圳 with the geocoder's street. 上海市, while 深圳 is
        // located, becomes the located city. 北京市 with no row located becomes located. 上海市 again
        // with none located is located once more. The total of 2 rows means neither the second nor
        // the last step added a row.
        ContentValues notLocated = new ContentValues();
        notLocated.put("isLocation", 0);
        device("深圳市");
        opens(MainActivity.class);
        assertEquals("深南大道", DBHelper.getByCityName("深圳").get(0).street);
        device("上海市");
        opens(MainActivity.class);
        assertEquals("上海", DBHelper.getIsLocation().get(0).cityName);
        // Clearing every isLocation flag leaves the next fix with no located row.
        LitePal.updateAll(CityManageSQL.class, notLocated, "isLocation = 1");
        device("北京市");
        opens(MainActivity.class);
        assertEquals("北京", DBHelper.getIsLocation().get(0).cityName);
        LitePal.updateAll(CityManageSQL.class, notLocated, "isLocation = 1");
        device("上海市");
        opens(MainActivity.class);
        List<CityManageSQL> located = DBHelper.getIsLocation();
        assertEquals("上海", located.get(0).cityName);
        assertEquals(1, located.size());
        assertEquals(2, LitePal.findAll(CityManageSQL.class).size());
    }

    @Test
    public void unknownCityOpensSearchFirstThenMain() throws Exception {
        // 火星市 names no city in the table, so search opens; once 深圳 is seeded and saved, the same
        // fix opens main.
        device("火星市");
        opens(SearchListActivity.class);
        seedCityTable("深圳");
        saveCity("深圳", false);
        opens(MainActivity.class);
    }

    @Test
    public void withoutLocationPermissionOrGpsTheSearchOrMainOpens() throws Exception {
        device("深圳市");
        // No location permission, then GPS off, each opens search; with the isFirst preference set
        // true, the same GPS-off case opens main.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        opens(SearchListActivity.class);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, false);
        opens(SearchListActivity.class);
        PreferenceUtil.put("isFirst", true);
        opens(MainActivity.class);
    }

    @Test
    public void locationErrorsOpenMainWithStoredCities() throws Exception {
        seedCityTable("深圳");
        saveCity("深圳", true);
        // With 深圳 saved, a geocoder error (ERROR_NETWORK) and then no fix at all (the stub's 404,
        // which brings the toast) both still open main.
        device(null);
        opens(MainActivity.class);
        shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, null);
        opens(MainActivity.class);
        assertEquals("此功能需要定位权限", ShadowToast.getTextOfLatestToast());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.locationManager = TencentLocationManager.getInstance(app);
        // Error 3 is neither the stub's ERROR_NETWORK nor its 404, so the listener is called by
        // hand; it too leads to main.
        splash.listener.onLocationChanged(null, 3, "other");
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void refreshKeepsTheErrorViewWithoutNetwork() throws Exception {
        PreferenceUtil.put("version", 3);
        SplashActivity splash = launch();
        // Takes the screen the launch started, so the later null check sees only what refresh
        // starts.
        nextStarted(splash);
        View error = splash.findViewById(R.id.fl_error);
        assertEquals(View.GONE, error.getVisibility());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, refresh shows the error view and starts nothing; restoring the
        // saved network info hides it and opens the search.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(splash.findViewById(R.id.refresh));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(nextStarted(splash));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(splash.findViewById(R.id.refresh));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(SearchListActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void backAndHomeAreSwallowed() throws Exception {
        SplashActivity splash = launch();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }
}
