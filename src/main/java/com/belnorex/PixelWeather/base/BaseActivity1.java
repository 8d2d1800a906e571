/*
 * Base for the app's swipe-back activities. onCreate sets the subclass's layout, binds its
 * ButterKnife fields, and only then calls initView and the initAnylayerShow hook, so both can use
 * bound views. EventBus registration is opt-in through createEventBus, which routes each
 * MessageEvent to one listener. Permission results go to permissionsListener, and onDestroy undoes
 * the registration and the binding.
 */
package com.belnorex.PixelWeather.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belnorex.PixelWeather.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Sets the layout, binds the views, then runs initView and initAnylayerShow.
 */
public abstract class BaseActivity1 extends SwipeBackActivity {
    public interface PermissionsListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface EventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /** Handed every permission result when set. */
    public PermissionsListener permissionsListener;
    private EventBusListener eventBusListener;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks views up in the layout just set, and
        // precede initView, which reads the bound fields.
        unbinder = ButterKnife.bind(this);
        initView();
        initAnylayerShow();
    }

    public String getThisTitle() {
        return getTitle().toString();
    }

    public boolean isStatusBarColor() {
        return true;
    }

    public boolean keyboardEnable() {
        return false;
    }

    protected void initAnylayerShow() {
    }

    public void showDialog() {
    }

    public void Log(String msg) {
        android.util.Log.d(getClass().getSimpleName(), msg);
    }

    public void showTT(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Registers this activity on the EventBus; each event also reaches the listener. */
    protected void createEventBus(EventBusListener listener) {
        // Set before registering, because onMessageEvent dereferences it without a null check.
        eventBusListener = listener;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Runs only for registered activities, and createEventBus is the one place that registers,
        // so the listener is set by then.
        eventBusListener.onMessageEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsListener != null) {
            permissionsListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activities that never called createEventBus were not registered, so the check limits
        // unregister to those that were.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // unbinder comes from onCreate; unbinding it a second time would throw.
        unbinder.unbind();
    }
}
