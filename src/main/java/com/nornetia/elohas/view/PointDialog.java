package com.nornetia.elohas.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 积分变动提示。A toast, so it can be shown from an application context and from any thread
 * (the JS bridge calls it off the main thread).
 */
public class PointDialog {

    private final Context context;
    private final int point;

    public PointDialog(Context context, int point) {
        this.context = context.getApplicationContext();
        this.point = point;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, "积分 " + (point > 0 ? "+" : "") + point, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
