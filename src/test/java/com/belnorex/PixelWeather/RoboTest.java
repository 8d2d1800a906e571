/*
 * Base for the app's Robolectric tests, with helpers that run the main looper, click views,
 * inspect the latest dialog and the next started activity, and seed the city database. The @After
 * hook restores static state that outlives an activity, so settings made by one test cannot leak
 * into the next.
 */
package com.belnorex.PixelWeather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.belnorex.PixelWeather.activity.MainActivity;
import com.belnorex.PixelWeather.db.CityInfo;
import com.belnorex.PixelWeather.db.DBHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Each test runs on a fresh app; what the classes keep in static fields is reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboTest {
    @After
    public void resetStatics() {
        // Pending main-looper work runs first, so it cannot act on the statics after they are
        // reset.
        idle();
        // Dropping the default bus makes the next getDefault build a fresh one, free of
        // subscribers from activities of earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
        // These library statics are what tests set before starting MainActivity; restoring the
        // defaults keeps each test's start plain.
        BFYConfig.otherParams.clear();
        BFYMethod.activeWindowType = null;
        BFYMethod.updateType = ShowUpdateType.ShowUpdateTypeNone;
        BFYMethod.showAdState = false;
        BFYMethod.reviewState = false;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks, then lets the debouncing click listener reset. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickInDialog(int id) {
        // Uses only the most recent dialog; with none shown this throws a NullPointerException.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    protected static boolean dialogShowing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    /** The class name of the next activity started from this one, or null. */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The shadow pops intents in start order, so each call returns a different one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Only the name is set; cityId and province stay null.
     */
    protected static void seedCityTable(String... names) {
        for (String name : names) {
            CityInfo city = new CityInfo();
            city.cityName = name;
            city.save();
        }
    }

    protected static void saveCity(String name, boolean isLocation) {
        // Takes id and province from the first fuzzy match, so a matching name must be seeded
        // first, or get(0) throws IndexOutOfBoundsException.
        DBHelper.saveCityManageSQL(DBHelper.getFuzzyData(name), name, null, null, isLocation);
    }
}
