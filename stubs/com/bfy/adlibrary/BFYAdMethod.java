/* Stand-in for the ad SDK (com.bfy.adlibrary): ads are not rebuilt, so it shows none and says so in the log. */
package com.bfy.adlibrary;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    private static final String TAG = "BFYAdMethod";

    public static void initAd(Activity activity, String appName, boolean isDebug, BFYMethodListener.AdInitCallback callback, boolean isVip) {
        callback.onInitFinish(true);
    }

    /** No splash ad: hands straight on to the next page. */
    public static void showSplashAd(Activity activity, ViewGroup container, TextView skipView, String adServer, String adJson, boolean isVip, String splashAd, SplashAdCallBack callBack) {
        callBack.skipNextPager();
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isVip, String popAd, HomePopAdCallback callback) {
        Log.d(TAG, "showHomePopAd: no ad");
    }

    public static void showRewardVideoAd(Activity activity, boolean isShow, String adServer, String adJson, RewardVideoAdCallBack callBack) {
        callBack.onErrorRewardVideo(true, "no ad", 1, true);
    }
}
