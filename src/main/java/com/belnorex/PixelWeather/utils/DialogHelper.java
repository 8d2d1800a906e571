/*
 * Builds a non-cancelable WaitDialog with the message; the caller shows and dismisses it.
 */
package com.belnorex.PixelWeather.utils;

import android.app.Activity;

public class DialogHelper {
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        return new WaitDialog(activity, message);
    }
}
