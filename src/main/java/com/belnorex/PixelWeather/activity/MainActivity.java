/*
 * Hosts the app's two tabs, a home fragment and a settings fragment, in the R.id.tb container and
 * keeps two radio buttons in step with the tab shown. Other classes reach the home fragment's
 * title, pager, city list and refresh flag through thin pass-through methods on the activity.
 * After the base class's layer setup, initAnylayerShow asks BFYMethod whether to show score, share
 * and update prompts, and may show a home pop ad. MessageEvent posts arrive in Event on the main
 * thread and go to the home fragment; message 10 also clears the red dot. The back key only exits
 * on a second press within two seconds.
 */
package com.belnorex.PixelWeather.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.base.BaseActivity1;
import com.belnorex.PixelWeather.db.CityManageSQL;
import com.belnorex.PixelWeather.fragment.HomeFragment;
import com.belnorex.PixelWeather.fragment.SettingFragment;
import com.belnorex.PixelWeather.listener.RewardCallBack;
import com.belnorex.PixelWeather.utils.DialogHelper;
import com.belnorex.PixelWeather.utils.MessageEvent;
import com.belnorex.PixelWeather.utils.NoSlideViewPager;
import com.belnorex.PixelWeather.utils.UserUtils;
import com.belnorex.PixelWeather.utils.WaitDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class MainActivity extends BaseActivity1 {
    /**
     * Tab index of homeFragment. It is also the starting value of lastSelectedPosition, so the
     * home tab is the one initFragment commits first.
     */
    private static final int HOMEFRAGMENT = 0; //首页
    /**
     * Tab index of settingFragment; 0 and 1 must match the add order in getFragments.
     */
    private static final int SETTINGFRAGMENT = 1; //设置
    /**
     * Intent extra key under which startThis stores the caller's data code.
     */
    public static final String DATA_CODE = "DATA_CODE";
    @BindView(R.id.rbt_main_home)
    RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_history)
    RadioButton rbt_main_history;
    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    private WaitDialog mWaitDialog;
    /**
     * Created together with the activity. These are the same instances that getFragments puts in
     * the tab list and that the pass-through methods below reach.
     */
    private HomeFragment homeFragment = new HomeFragment(); //首页
    private SettingFragment settingFragment = new SettingFragment(); //设置
    /**
     * Index into fragments of the tab now shown. toggleFragment reads it to know which fragment to
     * hide, then sets it to the new tab.
     */
    int lastSelectedPosition = 0; //上一次点击的item
    private ArrayList<Fragment> fragments; //fragment集合
    private FragmentManager fm;
    /**
     * Static, so the two-press exit state is shared by every MainActivity instance. It is set on
     * the first back press and cleared 2000 ms later by a Timer thread.
     */
    private static Boolean isExit = false;

    /**
     * Starts MainActivity from any FragmentActivity and passes dataCode as the DATA_CODE extra.
     */
    public static void startThis(FragmentActivity context, String dataCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(DATA_CODE, dataCode);
        context.startActivity(intent);
    }

    /**
     * Toggled between 0 and 1 by the reward-ad timeout. A first timeout shows a retry toast and
     * sets it to 1. The next timeout resets it to 0 and calls onRewardSuccessShow.
     */
    private int mAdError=0;

    /**
     * These pass-throughs read and write homeFragment's fields and call its methods directly, so
     * callers that hold only the activity can act on the home tab.
     */
    public TextView getmTitle() {
        return homeFragment.title;
    }

    public NoSlideViewPager getViewPager() {
        return homeFragment.vpPager;
    }

    public List<CityManageSQL> getMData() {
        return homeFragment.mData;
    }

    public void initRefresh() {
        homeFragment.initRefresh();
    }

    public boolean getIsRefresh() {
        return homeFragment.isRefresh;
    }

    public void setRefresh(boolean refresh) {
        homeFragment.isRefresh = refresh;
    }

    /**
     * Names differ from the targets: initBg forwards to changeBg, and initCurrent below forwards
     * to the fragment's initBg.
     */
    public void initBg(boolean isAdd, String name) {
        homeFragment.changeBg(isAdd, name);
    }

    public void initCurrent(int position) {
        homeFragment.initBg(position);
    }

    public void setAdGone() {
        homeFragment.setAddAdDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The dot shows while the stored HomeFragment_point value differs from the remote
        // PrivacyPolicy parameter. Both default to "0", so when neither is set the dot stays
        // hidden. Event hides it again on message 10.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        getSwipeBackLayout().setEnableGesture(false); //设置侧滑界面是否可以右滑 false:不可以 true: 可滑动
        // The wait dialog is built once here. showDialog and hideDialog only toggle it and do
        // nothing while it is null.
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading");
        initFragment();
        // This writes through the app's own PreferenceUtil, not the library PreferenceUtil
        // imported above.
        com.belnorex.PixelWeather.utils.PreferenceUtil.put("isFirst", true);
        createEventBus(event -> event.getMessage());
    }


    @Override
    public String getThisTitle() {
        return "";
    }

    @Override
    public boolean isStatusBarColor() {
        return false;
    }

    /**
     * The base class's layer setup runs first, then three independent prompts are started.
     */
    @Override
    protected void initAnylayerShow() {
        super.initAnylayerShow();
        // Posted 200 ms later. A score result opens the rating dialog, a share result the share
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BFYMethod.showScoreOrShare(MainActivity.this, null, new BFYMethodListener.GetActiveWindowResult() {
                    @Override
                    public void onResult(ShowActiveWindowType showActiveWindowType) {
                        if (showActiveWindowType == ShowActiveWindowType.ShowActiveWindowTypeScore) {
                            showEvaluateDialog();
                        } else if (showActiveWindowType == ShowActiveWindowType.ShowActiveWindowTypeShare) {
                            showShareDialog();
                        }
                    }
                });
            }
        }, 200);

        // Any update type other than None opens the update dialog. Only ForceUpdate makes it the
        // forced variant.
        BFYMethod.getUpdateType(true, false, new BFYMethodListener.GetUpdateTypeResultListener() {
            @Override
            public void getUpdateTypeResult(ShowUpdateType showUpdateType) {
                if (showUpdateType != ShowUpdateType.ShowUpdateTypeNone) {
                    boolean forced = showUpdateType == ShowUpdateType.ShowUpdateTypeForceUpdate;
                    showUpdateDialog(forced);
                }
            }
        });
        //展示首页插屏广告
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PreferenceUtil.getBoolean("is_vip",false), BFYConfig.getOtherParamsForKey("PopAd", ""), new HomePopAdCallback() {
                @Override
                public void getPopAdSuccess() {
                }

                @Override
                public void onShowHomePopAd() {

                }

                @Override
                public void onCompleteHomePopAd() {
                    PreferenceUtil.getBoolean("is_vip",false);
                }
            });
        }
    }

    //判断是否强制更新
    private void showUpdateDialog(boolean isForced) {
        // In both branches the back key cannot cancel. Only the unforced dialog cancels on an
        // outside touch and shows the close icon.
        if (!isForced) {
            // In this branch isForced is false, so bindData keeps the close icon visible.
            // btn_update hands off to BFYMethod.updateApk without dismissing the layer.
            AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_update)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(false)
                    .backgroundBlurPercent(0.05F)
                    .backgroundColorInt(getResources().getColor(R.color.b_20))
                    .gravity(Gravity.CENTER)
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(@NonNull View target) {
                            return AnimatorHelper.createAlphaInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(@NonNull View target) {
                            return AnimatorHelper.createAlphaOutAnim(target);
                        }
                    })
                    .bindData(layer -> {
                        layer.getView(R.id.iv_data_error_close).setVisibility(isForced ? View.GONE : View.VISIBLE);
                    })
                    .onClickToDismiss(R.id.iv_data_error_close)
                    .onClick((layer, view) -> {
                        BFYMethod.updateApk(this);
                    }, R.id.btn_update)
                    .show();
        } else {
            // In the forced branch, outside touches and the back key are both ignored and bindData
            // hides the close icon, so btn_update is the only control that works.
            AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_update)
                    .cancelableOnTouchOutside(false)
                    .cancelableOnClickKeyBack(false)
                    .backgroundBlurPercent(0.05F)
                    .backgroundColorInt(getResources().getColor(R.color.b_20))
                    .gravity(Gravity.CENTER)
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(@NonNull View target) {
                            return AnimatorHelper.createAlphaInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(@NonNull View target) {
                            return AnimatorHelper.createAlphaOutAnim(target);
                        }
                    })
                    .bindData(layer -> {
                        layer.getView(R.id.iv_data_error_close).setVisibility(isForced ? View.GONE : View.VISIBLE);
                    })
                    .onClickToDismiss(R.id.iv_data_error_close)
                    .onClick((layer, view) -> {
                        BFYMethod.updateApk(this);
                    }, R.id.btn_update)
                    .show();
        }
    }

    @OnClick({R.id.rl_main_beats, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        // Tapping the tab already shown hides and shows the same fragment in one transaction.
        // toggleFragment reads lastSelectedPosition before it changes, so the old tab is the one
        // hidden.
        switch (view.getId()) {
            case R.id.rl_main_beats: //首页
                toggleFragment(HOMEFRAGMENT);
                toggleState(true, false);
                lastSelectedPosition = HOMEFRAGMENT;
                break;
            case R.id.rl_main_setting: //设置
                toggleFragment(SETTINGFRAGMENT);
                toggleState(false, true);
                lastSelectedPosition = SETTINGFRAGMENT;
                break;
        }
    }

    private void notification() {
        // The dialog appears only when UserUtils reports notifications off, and the back key
        // cannot close it. Enter opens settings through UserUtils.toSetting. Cancel stores the
        // current time in milliseconds as the first-set date.
        if (!UserUtils.getInstance().isNotification(this)) { //判断是否开启通知
            AnyLayer.dialog(this)
                    .contentView(R.layout.dialog_jupsh_layout)
                    .backgroundBlurPercent(0.05F)
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(ContextCompat.getColor(this, R.color.b_20))
                    .onClick((layer, view) -> {
                        UserUtils.toSetting(this);
                        layer.dismiss();
                    }, R.id.enter)
                    .onClick((layer, view) -> {
                        UserUtils.getInstance().setFirstSetNotificationDate(new Date().getTime());
                        layer.dismiss();
                    }, R.id.cancel)
                    .show();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Each tab's index comes from its position in this list, so it must match HOMEFRAGMENT and
        // SETTINGFRAGMENT.
        fragments = getFragments();
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever is in R.id.tb and leaves only the home fragment (index 0 at
        // start). Later switches in toggleFragment use hide, show and add instead, so each
        // fragment is kept once added.
        transaction.replace(R.id.tb, fragments.get(lastSelectedPosition));
        transaction.commit();
        // Checks the home button to match the fragment just committed.
        toggleState(true, false);
    }

    /**
     * 将Fragment放入集合
     */
    public ArrayList<Fragment> getFragments() {
        // Builds a new list on each call but holds the same two fragment instances. The add order
        // fixes the indices.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    /**
     * 按钮的选择状态初始化
     */
    private void toggleState(boolean home, boolean setting) {
        rbt_main_home.setChecked(home);
        rbt_main_history.setChecked(setting);
    }

    /**
     * fragment的切换
     */
    private void toggleFragment(int position) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fragments.get(position);
        // Example: the first switch from home (0) to settings (1) finds settings not added, so it
        // hides home and adds settings to R.id.tb. Switching back hides settings and shows the
        // home fragment, which is already added.
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(lastSelectedPosition)).show(fragment);
        } else {
            transaction.hide(fragments.get(lastSelectedPosition)).add(R.id.tb, fragment);
        }
        // commitAllowingStateLoss does not throw when a tap comes after the activity state is
        // saved, but the transaction can be lost in that case.
        transaction.commitAllowingStateLoss();
        lastSelectedPosition = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Every message goes to homeFragment.updateState first. Only message 10 also hides the dot
        // here and has settingFragment update its own dot.
        int message = event.getMessage();
        homeFragment.updateState(event, message);
        //隐藏小圆点
        if (10 == message) {
            iv_point.setVisibility(View.GONE);
            if (null != settingFragment) {
                settingFragment.setPoint();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the request and result codes through the base class's Log method.
        Log("requestCode:" + requestCode + "resultCode:" + resultCode);
        if (!UserUtils.getInstance().isThreeDay()) {
        }
    }

    public void hideDialog() {
        // The isShowing checks make repeated hide or show calls no-ops.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showDialog() {
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }


    private void showRewardVideoAd(RewardCallBack rewardCallBack) {
        // The wait dialog covers ad loading until the ad shows or the 4 s timer ends, whichever
        // comes first.
        showDialog();

        //---加载广告的定时器
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }

            @Override
            public void onFinish() {
                hideDialog();
                if (mAdError == 1) {
                    mAdError = 0;
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    mAdError = 1;
                }
            }
        };
        countDownTimer.start();

        BFYAdMethod.showRewardVideoAd(MainActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean isLocalError, String errorString, int allErrorCount, boolean isFinishFailed) {

            }

            @Override
            public void onCloseRewardVideo(boolean isComplete) {
                // The reward is granted 500 ms after a completed close. Closing early grants
                // nothing here.
                if (isComplete) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardCallBack.onRewardSuccessShow();
                        }
                    }, 500);
                }
            }

            @Override
            public void onShowRewardVideo() {
                // Cancelling the timer and hiding the dialog are done on the UI thread, which
                // keeps onFinish from also firing once the ad is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        hideDialog();
                    }
                });
            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }
    /**
     * Shared by showRewardVideoAd and its ad callback.
     */
    private CountDownTimer countDownTimer;
    private void showShareDialog(){
        // The close icon only dismisses. tv_enter calls BFYMethod.share and then dismisses.
        AnyLayer.dialog(this)
                .contentView(R.layout.dialog_fenxiang_layout)
                .backgroundBlurPercent(0.05F)
                .backgroundColorInt(ContextCompat.getColor(this,R.color.black_30))
                .onClick((layer, view) -> {
                    layer.dismiss();
                }, R.id.iv_cloce)
                .onClick((layer, view) -> {
                    BFYMethod.share(this);
                    layer.dismiss();
                }, R.id.tv_enter)
                .show();
    }

    private void showEvaluateDialog(){
        // tv_enter opens scoring and tv_cancel opens the feedback URL. Each then dismisses, and
        // the close icon only dismisses.
        AnyLayer.dialog(this)
                .contentView(R.layout.dialog_haoping_layout)
                .backgroundBlurPercent(0.05F)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_30))
                .onClickToDismiss(R.id.iv_cloce)
                .onClick((layer, view) -> {
                    BFYMethod.score(this);
                    layer.dismiss();
                }, R.id.tv_enter)
                .onClick((layer, view) -> {
                    BFYMethod.openUrl(this, UrlType.UrlTypeFeedBack);
                    layer.dismiss();
                }, R.id.tv_cancel)
                .show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does not call super and returns false for every key. The back key is routed to
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监听手机返回键
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        // Example: presses at 0 ms and 1500 ms finish the activity and end the process with
        // System.exit(0). Presses at 0 ms and 2500 ms only show the toast again, because the Timer
        // has already cleared isExit. The Timer cancels itself after its single run.
        if (!isExit) {
            isExit = true; //准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields and the @OnClick handler are wired only from here on, so views must
        // not be touched before this call.
        ButterKnife.bind(this);
    }
}
