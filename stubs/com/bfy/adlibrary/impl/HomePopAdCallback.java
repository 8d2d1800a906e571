/* Stand-in for the ad SDK (com.bfy.adlibrary), which is not rebuilt: the home pop ad callback. */
package com.bfy.adlibrary.impl;

public interface HomePopAdCallback {
    void getPopAdSuccess();

    void onShowHomePopAd();

    void onCompleteHomePopAd();
}
