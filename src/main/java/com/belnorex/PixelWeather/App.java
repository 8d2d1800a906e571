package com.belnorex.PixelWeather;

import android.app.Application;

import com.belnorex.PixelWeather.utils.PreferenceUtil;

import org.litepal.LitePal;

/**
 * Hands the application context to the database and to both preference stores at start.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        PreferenceUtil.init(this);
        com.bafenyi.zh.bafenyilib.util.PreferenceUtil.init(this);
    }
}
