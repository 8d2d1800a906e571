package com.belnorex.PixelWeather.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A plain dialog that shows a message while something loads.
 */
public class WaitDialog extends Dialog {
    public WaitDialog(Context context, String message) {
        super(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
        setCancelable(false);
    }
}
