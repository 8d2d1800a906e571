package com.belnorex.PixelWeather.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

    /** Starts the splash, waits for the city table, then runs its 200 ms step and what follows. */
    private SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 500 && LitePal.findFirst(CityInfo.class) == null; i++) {
            Thread.sleep(10);
        }
        idleFor(200);
        return splash;
    }

    /** Consent stored, GPS on and a fix that the geocoder names city (null: the geocoder fails). */
    private void device(String city, boolean locationGranted) {
        PreferenceUtil.put("version", 3);
        if (locationGranted) {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        }
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setThoroughfare("深南大道");
        ShadowGeocoder geocoder = Shadow.extract(ReflectionHelpers.<Geocoder>getField(TencentLocationManager.getInstance(app), "geocoder"));
        geocoder.setFromLocation(Collections.singletonList(address));
        if (city == null) {
            geocoder.setErrorMessage("network");
        }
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
        Intent search = shadowOf(splash).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("key", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allowedPermissionsAreRequestedAndTheResultGoesOn() throws Exception {
        SplashActivity splash = launch();
        clickInDialog(R.id.tv_confirm);
        clickInDialog(R.id.tv_confirm);
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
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
        assertEquals(5, LitePal.findAll(CityInfo.class).size());
    }

    @Test
    public void locatedCityIsSavedOrUpdatedThenMainOpens() throws Exception {
        device("深圳市", true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        List<CityManageSQL> located = DBHelper.getIsLocation();
        assertEquals("深圳", located.get(0).cityName);
        assertEquals("深南大道", located.get(0).street);

        device("上海市", true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        assertEquals("上海", DBHelper.getIsLocation().get(0).cityName);
        assertEquals(1, LitePal.findAll(CityManageSQL.class).size());

        LitePal.updateAll(CityManageSQL.class, notLocated(), "isLocation = ?", "1");
        device("北京市", true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        assertEquals("北京", DBHelper.getIsLocation().get(0).cityName);
        assertEquals(2, LitePal.findAll(CityManageSQL.class).size());

        LitePal.updateAll(CityManageSQL.class, notLocated(), "isLocation = ?", "1");
        device("上海市", true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        assertEquals("上海", DBHelper.getIsLocation().get(0).cityName);
        assertEquals(2, LitePal.findAll(CityManageSQL.class).size());
    }

    private static android.content.ContentValues notLocated() {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("isLocation", 0);
        return values;
    }

    @Test
    public void unknownCityOpensSearchFirstThenMain() throws Exception {
        device("火星市", true);
        assertEquals(SearchListActivity.class.getName(), nextStarted(launch()));
        seedCityTable("深圳");
        saveCity("深圳", false);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
    }

    @Test
    public void withoutLocationPermissionOrGpsTheSearchOrMainOpens() throws Exception {
        device("深圳市", false);
        assertEquals(SearchListActivity.class.getName(), nextStarted(launch()));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(SearchListActivity.class.getName(), nextStarted(launch()));
        PreferenceUtil.put("isFirst", true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
    }

    @Test
    public void locationErrorsOpenMainWithStoredCities() throws Exception {
        seedCityTable("深圳");
        saveCity("深圳", true);
        device(null, true);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertEquals(MainActivity.class.getName(), nextStarted(launch()));
        assertEquals("此功能需要定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshKeepsTheErrorViewWithoutNetwork() throws Exception {
        PreferenceUtil.put("version", 3);
        SplashActivity splash = launch();
        nextStarted(splash);
        View error = splash.findViewById(R.id.fl_error);
        assertEquals(View.GONE, error.getVisibility());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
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
