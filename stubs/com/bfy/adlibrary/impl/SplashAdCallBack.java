/* Stand-in for the ad SDK (com.bfy.adlibrary), which is not rebuilt: the splash ad callback. */
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void skipNextPager();

    void OnShow();

    void OnClick();

    void OnError(boolean isLocalError, String errorString, int errorCode);
}
