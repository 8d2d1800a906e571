/* Stand-in for the ad SDK (com.bfy.adlibrary), which is not rebuilt: the reward video callback. */
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onErrorRewardVideo(boolean isLocalError, String errorString, int allErrorCount, boolean isFinishFailed);

    void onCloseRewardVideo(boolean isComplete);

    void onShowRewardVideo();

    void onGetReward(boolean isValid, int amount, String name, int errorCode, String errorMsg);
}
