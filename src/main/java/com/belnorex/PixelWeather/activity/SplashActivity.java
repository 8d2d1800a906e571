/*
 * Runs the app's launch screen and sends the user on to MainActivity or to city search. At start
 * it fills the city table from a bundled JSON asset on a background thread. After a short delay it
 * either shows the first-run tips and permission dialogs or goes straight to the location step.
 * initLocationPermission chooses between a Tencent location fix, city search and MainActivity.
 * That choice depends on the fine-location grant, whether any managed city is stored and whether
 * GPS is on. A fix is matched against stored cities in initResult and failures go through
 * initError, and both end in startMainActivity or startSearch, which report statistics and may
 * show a splash ad first.
 */
package com.belnorex.PixelWeather.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.base.BaseActivity1;
import com.belnorex.PixelWeather.db.CityInfo;
import com.belnorex.PixelWeather.db.CityManageSQL;
import com.belnorex.PixelWeather.db.DBHelper;
import com.belnorex.PixelWeather.utils.DialogUtils;
import com.belnorex.PixelWeather.utils.NetUtil;
import com.belnorex.PixelWeather.utils.OnClickCallBack;
import com.belnorex.PixelWeather.utils.PreferenceUtil;
import com.belnorex.PixelWeather.utils.UserUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class SplashActivity extends BaseActivity1 {

    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.skipView)
    TextView skipView;
    private CountDownTimer countDownTimer;

    /**
     * True when no CityManageSQL row exists. It is set in initLocationPermission before
     * initLocation can run, and read by the listener's callees initResult and initError to choose
     * between city search and MainActivity.
     */
    public boolean isFirstOpenApp = false;
    /**
     * Set true on each location callback and when no permission rationale is due, and cleared at
     * the start of initError.
     */
    public boolean isLocationEnter = false;
    public boolean isStartActivity = false;
    /**
     * The fl_error layout. initNetWork shows it when NetUtil reports state 1 and hides it
     * otherwise.
     */
    View errorView;

    /**
     * Receives Tencent location results. The code i picks the branch, and for codes not listed,
     * the message s is passed to initError.
     */
    TencentLocationListener listener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            Log.d("---------------------" + i, " ----- " + s);
            isLocationEnter = true;
            if (isFinishing()) {
                return;
            }
            switch (i) {
                case TencentLocation.ERROR_OK:
                    // A city name that ends in 市 loses that last character, so "X市" becomes "X". A
                    // name without that suffix is passed to initResult unchanged.
                    if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                        String city = tencentLocation.getCity();
                        if (city.substring(city.length() - 1, city.length()).equals("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                        initResult(city, tencentLocation);
                    } else {
                        initError("未找到当前城市天气");
                    }
                    break;
                case TencentLocation.ERROR_NETWORK:
                    initError("请检查网络状态");
                    break;
                case TencentLocation.ERROR_BAD_JSON:
                // Code 404 shares this branch with ERROR_BAD_JSON. It shows a toast through showTT
                // and then falls back the same way as any other error.
                case 404:
                    String error_msg = "此功能需要定位权限";
                    showTT(error_msg);
                    initError(error_msg);
                    break;
                default:
                    initError(s);
                    break;
            }
            // Updates stop after the first callback of any code, so only one fix is ever handled
            // per request.
            locationManager.removeUpdates(listener);
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    };

    /**
     * First-run flow. Accepting the tips stores version 3, so later launches skip this dialog, and
     * then offers the phone-state and storage permission dialog. Rejecting the tips finishes the
     * splash.
     */
    private void showTips() {
        DialogUtils.showTips(SplashActivity.this, new OnClickCallBack() {
            @Override
            public void OnConfirm() {
                PreferenceUtil.put("version", 3);
                // Rejecting this dialog stores PhoneState false and goes on to the location step
                // without any system permission prompt.
                DialogUtils.setPermission(SplashActivity.this,0, new OnClickCallBack() {
                    @Override
                    public void OnConfirm() {
                        // Set before requestPermissions below, so the 1315 result has a handler.
                        // Whatever phone state is granted, the flow always continues to location
                        // with isCancel false.
                        permissionsListener = (requestCode, permissions, grantResults) -> {
                            if (requestCode == 1315) {
                                if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                    BFYMethod.setPhoneState(true);
                                    PreferenceUtil.put("PhoneState", true);
                                } else {
                                    BFYMethod.setPhoneState(false);
                                }
                                initLocationPermission(false);
                            }
                        };

                        //检查权限
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            // When both permissions are already granted, no system prompt is shown
                            // and the flow moves straight to the location step.
                            PreferenceUtil.put("PhoneState", true);
                            BFYMethod.setPhoneState(true);
                            initLocationPermission(false);
                        } else {
                            // The 1315 result is handled by the permissionsListener assigned just
                            // above.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE}, 1315);
                        }
                    }

                    @Override
                    public void OnRejection() {
                        PreferenceUtil.put("PhoneState", false);
                        BFYMethod.setPhoneState(false);
                        initLocationPermission(false);
                    }
                });
            }

            @Override
            public void OnRejection() {
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Back and Home key events are consumed by returning true. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //跳转前展示广告
    private void startMainActivity(int location) {
        // Reports launch statistics through BFYMethod, passing a callback that initialises the ad
        // library. When openDefault is false, a splash ad is shown in container with skipView, and
        // its skip callback calls skipNext. When openDefault is true, skipNext runs at once.
        BFYMethod.splashReportStatistical(SplashActivity.this,
                initCallback -> BFYAdMethod.initAd(SplashActivity.this, "每日天气预报_android", false, initCallback, false),
                (openDefault, msg, reportCode) -> {
            if (!openDefault) {
                // The ad server, adJson and splashAd values come from BFYConfig, and the VIP flag
                // from the library's own preferences, all read at the moment of the call.
                BFYAdMethod.showSplashAd(SplashActivity.this, container, skipView, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), com.bafenyi.zh.bafenyilib.util.PreferenceUtil.getBoolean("is_vip", false), BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
                    @Override
                    public void skipNextPager() {
                        skipNext();
                    }

                    @Override
                    public void OnShow() {

                    }

                    @Override
                    public void OnClick() {

                    }

                    @Override
                    public void OnError(boolean b, String s, int i) {

                    }
                });
            } else {
                skipNext();
            }
        });
    }

    /**
     * name：检测是否是第一次进入
     */
    private boolean isFirst() {
        // Returns true until the isFirst preference holds true. With no stored value the default
        // false gives true.
        return !PreferenceUtil.getBoolean("isFirst", false);
    }

    /**
     * Finishing right after startActivity takes the splash off the back stack, so Back from
     * MainActivity does not return here.
     */
    final void skipNext() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
    }

    @Override
    protected void initView() {
        // The swipe-back gesture is turned off, so the splash cannot be dismissed by swiping.
        getSwipeBackLayout().setEnableGesture(false);
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).keyboardEnable(keyboardEnable()).init();
        // The first-open time is written only while the stored value is still 0, so later launches
        // keep the original time.
        if (UserUtils.getInstance().getFirstOpenTime() == 0) {
            UserUtils.getInstance().setFirstOpenTime(new Date().getTime());
        }
        // Seeding runs off the main thread. It inserts rows only when the CityInfo table is empty,
        // so later launches skip parsing the asset.
        new Thread(() -> {
            CityInfo city = LitePal.findFirst(CityInfo.class);
            if (city == null) {
                String json = getJson("city.json");
                List<CityInfo> rows = new Gson().fromJson(json, new TypeToken<List<CityInfo>>() {
                }.getType());
                LitePal.saveAll(rows);
            }
        }).start();
        // Set on every launch, not only the first.
        UserUtils.getInstance().setIsFirst(true);
        errorView = findViewById(R.id.fl_error);
        findViewById(R.id.refresh).setOnClickListener(v -> initNetWork());
        // After 200 ms, a stored version of 3 skips the tips and checks location with isCancel
        // true. A version of 0, or any other value, shows the tips again.
        new Handler().postDelayed(() -> {
            if (PreferenceUtil.getInt("version", 0) == 0) {
                showTips();
            } else if (PreferenceUtil.getInt("version", 0) == 3) {
                initLocationPermission(true);
            } else {
                showTips();
            }
        }, 200);
    }

    /**
     * With isCancel true (a later launch, the refresh button or a granted result), a missing
     * fine-location grant goes to city search. With isCancel false (after the first-run dialogs),
     * having no stored city goes to search. Otherwise GPS decides the next step. For example, with
     * the grant present, one city stored, GPS off and the isFirst preference true, isFirst() is
     * false and startMainActivity(7) runs.
     */
    private void initLocationPermission(boolean isCancel) {
        Log.e("2007", "initLocationPermission: " + isLocationServiceOpen());
        if (isCancel) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                startSearch();
                return;
            }
        }

        // Recomputed on each call that gets past the isCancel grant check, and kept in the field
        // for the location callback's callees.
        isFirstOpenApp = LitePal.findFirst(CityManageSQL.class) == null;
        if (!isCancel) {
            if (isFirstOpenApp) {
                startSearch();
                return;
            }
        }
        // When no rationale is due for fine location, the flag is set here before any location
        // callback arrives.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            isLocationEnter = true;
        }
        isStartActivity = false;
        // With GPS off, a first launch goes to city search, and any later launch goes to
        // MainActivity without a location fix.
        if (isLocationServiceOpen()) {
            initLocation();
        } else {
            if (isFirst()) {
                startSearch();
            } else {
                startMainActivity(7);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, with or without rationale, continues without the permission. A grant retries
        // with isCancel true.
        if (requestCode == 1001) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initLocationPermission(false);
                } else {
                    initLocationPermission(false);
                }
            } else {
                initLocationPermission(true);
            }
        }
    }

    /**
     * Bound to the refresh button. NetUtil state 1 keeps the error view visible. Any other state
     * hides it and retries the location step with isCancel true.
     */
    private void initNetWork() {
        if (NetUtil.getNetWorkState(SplashActivity.this) == 1) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            initLocationPermission(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isStatusBarColor() {
        return false;
    }

    TencentLocationManager locationManager;

    /**
     * Each call gets the shared TencentLocationManager into the field and registers listener. The
     * callback unregisters it after one result.
     */
    private void initLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        locationManager = TencentLocationManager.getInstance(this);
        request.setRequestLevel(4);
        locationManager.requestLocationUpdates(request, listener);
    }

    /**
     * Looks up stored cities whose names match the located city name through
     * DBHelper.getFuzzyData. On a first open, the matches are saved with the street and district.
     * Otherwise the DBHelper call used depends on whether getIsLocation returns any rows. If it
     * returns none, it further depends on whether getByCityName finds rows for this name. Only the
     * branch for existing located rows also passes the province.
     */
    private void initResult(String cityname, TencentLocation tencentLocation) {
        List<CityInfo> infos = DBHelper.getFuzzyData(cityname);
        // An empty match list leads to city search on a first open, else to MainActivity with the
        // stored cities, as a location error does.
        if (infos.size() > 0) {
            if (isFirstOpenApp) {
                DBHelper.saveCityManageSQL(infos, cityname, tencentLocation.getStreet(), tencentLocation.getDistrict());
                startMainActivity(4);
            } else {
                List<CityManageSQL> located = DBHelper.getIsLocation();
                if (located == null || located.size() == 0) {
                    List<CityManageSQL> cityManageSQLS = DBHelper.getByCityName(cityname);
                    if (cityManageSQLS == null || cityManageSQLS.size() == 0) {
                        DBHelper.saveCityManageSQL(infos, cityname, tencentLocation.getStreet(), tencentLocation.getDistrict());
                        startMainActivity(7);
                    } else {
                        DBHelper.saveContentValues(infos, cityname, tencentLocation.getStreet(), tencentLocation.getDistrict());
                        startMainActivity(6);
                    }
                } else {
                    DBHelper.saveLocatedContentValues(infos, cityname, tencentLocation.getProvince(), tencentLocation.getStreet(), tencentLocation.getDistrict());
                    startMainActivity(2);
                }
            }
        } else {
            initError("未找到当前城市天气");
        }
    }

    /**
     * The message is not displayed here. A first open goes to city search, and any other case goes
     * to MainActivity with isLocationEnter true.
     */
    private void initError(String error_msg) {
        isLocationEnter = false;
        if (isFirstOpenApp) {
            startSearch();
        } else {
            isLocationEnter = true;
            startMainActivity(0);
        }
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, which is harmless for
     * JSON because newlines between tokens are only whitespace. On an IOException it returns
     * whatever text was read so far, which may be empty.
     */
    public String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * name：是否开启了定位服务
     */
    private boolean isLocationServiceOpen() {
        // Below API 23 the location service is treated as on. From API 23 only the GPS provider is
        // checked, so network-only location counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            return true;
        }
    }

    /**
     * Sends the same statistics report as startMainActivity, but here the splash ad is shown when
     * openDefault is true. In both cases SearchListActivity opens with extra key 1, and this
     * activity finishes right after.
     */
    void startSearch() {
        BFYMethod.splashReportStatistical(SplashActivity.this,
                initCallback -> BFYAdMethod.initAd(SplashActivity.this, "每日天气预报_android", false, initCallback, false),
                (openDefault, msg, reportCode) -> {
            if (openDefault) {
                BFYAdMethod.showSplashAd(SplashActivity.this, container, skipView, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), com.bafenyi.zh.bafenyilib.util.PreferenceUtil.getBoolean("is_vip", false), BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
                    @Override
                    public void skipNextPager() {
                        Intent intent = new Intent(SplashActivity.this, SearchListActivity.class);
                        intent.putExtra("key", 1);
                        startActivityForResult(intent, 0);
                        finish();
                    }

                    @Override
                    public void OnShow() {

                    }

                    @Override
                    public void OnClick() {

                    }

                    @Override
                    public void OnError(boolean b, String s, int i) {

                    }
                });
            } else {
                Intent intent = new Intent(SplashActivity.this, SearchListActivity.class);
                intent.putExtra("key", 1);
                startActivityForResult(intent, 0);
                finish();
            }
        });
    }
}
