package com.belnorex.PixelWeather.utils;

/**
 * The two answers of a yes/no dialog.
 */
public interface OnClickCallBack {
    void OnConfirm();

    void OnRejection();
}
