/* Stand-in for the status bar helper com.gyf.barlibrary, which no registry serves: each call applies to the window at once. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        activity.getWindow().getDecorView().setSystemUiVisibility(darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        if (enable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return this;
    }

    /**
     * Empty here, since each setter already applied; ImmersionBar itself applies the chained
     * settings when init() runs.
     */
    public void init() {
    }
}
