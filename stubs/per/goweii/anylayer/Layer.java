/*
 * Stand-in for the dialog library per.goweii.anylayer, which only JitPack serves: a dialog layer on
 * android.app.Dialog. The background colour dims the screen behind it; blur is not drawn.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    private final Dialog dialog;
    private View content;
    private AnimatorCreator animatorCreator;
    private final List<DataBinder> dataBinders = new ArrayList<>();
    private boolean cancelableOnClickKeyBack = true;

    Layer(Context context) {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelableOnClickKeyBack);
    }

    public Layer contentView(int layoutId) {
        content = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
        dialog.setContentView(content);
        return this;
    }

    public Layer cancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public Layer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public Layer backgroundBlurPercent(float percent) {
        return this;
    }

    public Layer backgroundColorInt(int color) {
        // Only the colour's alpha reaches the window, as a dim amount (0x80000000 gives 128/255,
        // about 0.5); its red, green and blue are dropped, unlike AnyLayer, which paints the
        // colour itself behind the content.
        dialog.getWindow().setDimAmount(Color.alpha(color) / 255F);
        return this;
    }

    public Layer gravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return this;
    }

    public Layer contentAnimator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    public Layer bindData(DataBinder binder) {
        dataBinders.add(binder);
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            getView(id).setOnClickListener(v -> listener.onClick(this, v));
        }
        return this;
    }

    public Layer onClickToDismiss(int... viewIds) {
        return onClick((layer, view) -> dismiss(), viewIds);
    }

    public <V extends View> V getView(int id) {
        return content.findViewById(id);
    }

    public void show() {
        for (DataBinder binder : dataBinders) {
            binder.bindData(this);
        }
        dialog.show();
        if (animatorCreator != null) {
            animatorCreator.createInAnimator(content).start();
        }
    }

    public void dismiss() {
        if (animatorCreator == null) {
            dialog.dismiss();
            return;
        }
        Animator out = animatorCreator.createOutAnimator(content);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        out.start();
    }
}
