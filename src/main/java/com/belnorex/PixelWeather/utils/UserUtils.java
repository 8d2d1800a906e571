package com.belnorex.PixelWeather.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * What the app keeps about its user: notification state, first open and first-run flag.
 */
public class UserUtils {
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;
    private static final UserUtils instance = new UserUtils();

    public static UserUtils getInstance() {
        return instance;
    }

    public boolean isNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings. */
    public static void toSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    public void setFirstSetNotificationDate(long date) {
        PreferenceUtil.put("firstSetNotificationDate", date);
    }

    /** Whether three days have passed since the notification prompt was turned down. */
    public boolean isThreeDay() {
        return System.currentTimeMillis() - PreferenceUtil.getLong("firstSetNotificationDate", 0) >= THREE_DAYS;
    }

    public long getFirstOpenTime() {
        return PreferenceUtil.getLong("firstOpenTime", 0);
    }

    public void setFirstOpenTime(long time) {
        PreferenceUtil.put("firstOpenTime", time);
    }

    public void setIsFirst(boolean isFirst) {
        PreferenceUtil.put("UserUtils_isFirst", isFirst);
    }
}
