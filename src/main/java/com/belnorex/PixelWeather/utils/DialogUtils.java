package com.belnorex.PixelWeather.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnorex.PixelWeather.R;

import per.goweii.anylayer.AnyLayer;

/**
 * The consent dialogs of the first start; neither closes without an answer.
 */
public class DialogUtils {
    /** The terms of use and privacy policy: agree or decline. */
    public static void showTips(Activity activity, OnClickCallBack callBack) {
        show(activity, R.string.tips_terms, callBack);
    }

    /** Why the phone state and storage permissions are asked: allow or refuse. */
    public static void setPermission(Activity activity, int type, OnClickCallBack callBack) {
        show(activity, R.string.tips_permission, callBack);
    }

    private static void show(Activity activity, int message, OnClickCallBack callBack) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.black_30))
                .gravity(Gravity.CENTER)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_message)).setText(message))
                .onClick((layer, view) -> {
                    layer.dismiss();
                    callBack.OnConfirm();
                }, R.id.tv_confirm)
                .onClick((layer, view) -> {
                    layer.dismiss();
                    callBack.OnRejection();
                }, R.id.tv_reject)
                .show();
    }
}
