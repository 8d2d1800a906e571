/*
 * Robolectric tests of MainActivity: tab switching, privacy red dots, update and share or score
 * dialogs, the popup ad request, double back to exit, the home city pages, EventBus reloads and
 * the wait dialog. Library statics are set before each start, since the tests expect the activity
 * to read them while starting, and RoboTest resets them afterwards. Several tests start the
 * activity more than once and check only the newest dialog or started intent.
 */
package com.belnorex.PixelWeather.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.RoboTest;
import com.belnorex.PixelWeather.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

public class MainActivityTest extends RoboTest {
    /**
     * Expected data of the store intent that the update and score answers start.
     */
    private static final String STORE = "market://details?id=com.belnorex.PixelWeather";
    private ActivityController<MainActivity> controller;

    /**
     * Each call builds a new activity without destroying the last; 200 ms of looper time lets
     * dialogs posted during start appear.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        return controller.get();
    }

    @Test
    public void tabsSwitchBetweenHomeAndSettings() {
        MainActivity main = start();
        List<Fragment> tabs = main.getFragments();
        assertTrue(tabs.get(0).isVisible() && main.rbt_main_home.isChecked());
        // The settings tab is added only when first selected, and on leaving it is hidden, not
        // removed.
        assertFalse(tabs.get(1).isAdded());
        click(main.findViewById(R.id.rl_main_setting));
        assertTrue(tabs.get(1).isVisible() && main.rbt_main_history.isChecked());
        assertFalse(tabs.get(0).isVisible() || main.rbt_main_home.isChecked());
        click(main.findViewById(R.id.rl_main_beats));
        assertTrue(tabs.get(0).isVisible() && main.rbt_main_home.isChecked());
        assertTrue(tabs.get(1).isHidden());
    }

    @Test
    public void privacyPolicyDotsShowUntilThePolicyIsOpened() {
        // Config version 2 against the stored default 0 makes both dots start visible.
        BFYConfig.otherParams.put("PrivacyPolicy", "2");
        BFYConfig.otherParams.put("UrlTypePrivacyPolicy", "https://example.com/privacy");
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());
        click(main.findViewById(R.id.rl_main_setting));
        View settingPoint = main.findViewById(R.id.iv_setting_point);
        assertEquals(View.VISIBLE, settingPoint.getVisibility());
        // The click opens the policy URL, stores version 2 and posts message 10, which hides both
        // dots.
        click(main.findViewById(R.id.rl_privacy));
        assertEquals("https://example.com/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, main.iv_point.getVisibility());
        assertEquals(View.GONE, settingPoint.getVisibility());
        controller.destroy();
        // After a restart the stored version equals the config, so the dot starts hidden.
        assertEquals(View.GONE, start().iv_point.getVisibility());
    }

    @Test
    public void updateDialogFollowsTheUpdateType() {
        start();
        // With the reset default update type no dialog is shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        BFYMethod.updateType = ShowUpdateType.ShowUpdateTypeUpdate;
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A plain update can be closed by its icon or by a tap outside; btn_update opens the
        // store.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_data_error_close).getVisibility());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        clickInDialog(R.id.btn_update);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        BFYMethod.updateType = ShowUpdateType.ShowUpdateTypeForceUpdate;
        start();
        dialog = ShadowDialog.getLatestDialog();
        // A forced update hides the close icon and ignores taps outside.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_data_error_close).getVisibility());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void shareOrScoreAnswerShowsItsDialog() {
        BFYMethod.activeWindowType = ShowActiveWindowType.ShowActiveWindowTypeShare;
        MainActivity main = start();
        // Share: the enter button opens a chooser and closes the dialog.
        clickInDialog(R.id.tv_enter);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Score: enter opens the store, cancel opens the feedback URL, and the close icon just
        // dismisses.
        BFYMethod.activeWindowType = ShowActiveWindowType.ShowActiveWindowTypeScore;
        BFYConfig.otherParams.put("UrlTypeFeedBack", "https://example.com/feedback");
        main = start();
        clickInDialog(R.id.tv_enter);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        main = start();
        clickInDialog(R.id.tv_cancel);
        assertEquals("https://example.com/feedback", shadowOf(main).getNextStartedActivity().getDataString());
        start();
        clickInDialog(R.id.iv_cloce);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homePopAdIsAskedOnlyWithAdsOnAndNoReview() {
        BFYMethod.showAdState = true;
        BFYMethod.reviewState = true;
        start();
        assertTrue(ShadowLog.getLogsForTag("BFYAdMethod").isEmpty());
        BFYMethod.reviewState = false;
        start();
        // Logs accumulate across both starts, so exactly one entry under this tag means only the
        // start with review off asked for the ad.
        assertEquals(1, ShadowLog.getLogsForTag("BFYAdMethod").size());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting past the two-second window makes the second press count as a first one, so the
        // same toast shows again.
        Thread.sleep(2200);
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Turns System.exit into a SecurityException, so the third press, within the window, can
        // be seen exiting without stopping the test JVM; checkPermission allows everything else,
        // including removing the manager later.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException expected) {
            assertTrue(main.isFinishing());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void homeShowsTheSavedCities() {
        seedCityTable("深圳", "北京", "上海");
        // The located city is saved first, so it is the first page and the initial title.
        saveCity("深圳", true);
        saveCity("北京", false);
        MainActivity main = start();
        assertEquals(2, main.getMData().size());
        assertEquals(2, main.getViewPager().getAdapter().getCount());
        assertEquals("深圳", main.getmTitle().getText().toString());
        main.initCurrent(1);
        assertEquals(1, main.getViewPager().getCurrentItem());
        assertEquals("北京", main.getmTitle().getText().toString());
        saveCity("上海", false);
        // With true the title moves to the named, newly saved city; with false it returns to the
        // first saved one.
        main.initBg(true, "上海");
        assertEquals("上海", main.getmTitle().getText().toString());
        main.initBg(false, "上海");
        assertEquals("深圳", main.getmTitle().getText().toString());
        main.setRefresh(true);
        assertTrue(main.getIsRefresh());
        main.setAdGone();
        assertEquals(View.GONE, main.findViewById(R.id.fl_ad).getVisibility());
    }

    @Test
    public void busEventsReloadHomeButTheDotMessage() {
        seedCityTable("深圳", "北京");
        MainActivity main = start();
        // Saved after start, so the home list starts empty; message 10 leaves it so, while message
        // 1 reloads it to one city.
        saveCity("深圳", true);
        EventBus.getDefault().post(new MessageEvent(10));
        idle();
        assertTrue(main.getMData().isEmpty());
        EventBus.getDefault().post(new MessageEvent(1));
        idle();
        assertEquals(1, main.getMData().size());
        saveCity("北京", false);
        // A direct initRefresh picks up the second city without any event.
        main.initRefresh();
        assertEquals(2, main.getViewPager().getAdapter().getCount());
    }

    @Test
    public void waitDialogShowsOnceAndHides() {
        MainActivity main = start();
        main.showDialog();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The wait dialog's only content is a text view reading loading.
        assertEquals("loading", ((TextView) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        main.hideDialog();
        assertFalse(wait.isShowing());
        // startThis passes its string under the DATA_CODE extra.
        MainActivity.startThis(main, "code");
        assertEquals("code", shadowOf(main).getNextStartedActivity().getStringExtra(MainActivity.DATA_CODE));
    }
}
