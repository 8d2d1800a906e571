package com.belnorex.PixelWeather.listener;

/**
 * Told when a reward video earned its reward.
 */
public interface RewardCallBack {
    void onRewardSuccessShow();
}
