/*
 * Stand-in for the maker's SDK (com.bafenyi.zh.bafenyilib): statistics, update check, score/share and
 * web pages. There is no server: the answers are values held here, which a test may set.
 */
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

public class BFYMethod {
    /** The score/share answer; null answers neither. */
    public static ShowActiveWindowType activeWindowType;
    public static ShowUpdateType updateType = ShowUpdateType.ShowUpdateTypeNone;
    public static boolean showAdState;
    public static boolean reviewState;

    public static void showScoreOrShare(Activity activity, Object tag, BFYMethodListener.GetActiveWindowResult listener) {
        if (activeWindowType != null) {
            listener.onResult(activeWindowType);
        }
    }

    public static void getUpdateType(boolean isShowUpdate, boolean isCheck, BFYMethodListener.GetUpdateTypeResultListener listener) {
        listener.getUpdateTypeResult(updateType);
    }

    public static boolean isShowAdState() {
        return showAdState;
    }

    public static boolean isReviewState() {
        return reviewState;
    }

    public static void setPhoneState(boolean state) {
    }

    /** Runs the app's ad-init hook, then reports that no statistics server asked for the default page. */
    public static void splashReportStatistical(Activity activity, BFYMethodListener.InitAdHook hook, BFYMethodListener.SplashReportResult result) {
        hook.initAd(success -> result.onResult(false, "no statistics server", 0));
    }

    public static void updateApk(Activity activity) {
        score(activity);
    }

    public static void score(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** Opens the page that the remote param named after the type holds, when one is set. */
    public static void openUrl(Activity activity, UrlType urlType) {
        String url = BFYConfig.getOtherParamsForKey(urlType.name(), "");
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
