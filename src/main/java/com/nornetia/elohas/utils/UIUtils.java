/*
 * Gives app-wide access to the application context and switches the visibility of several views in
 * one call.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.view.View;

import com.nornetia.elohas.CeltApplication;

public class UIUtils {

    public static Context getContext() {
        return CeltApplication.getContext();
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // Null entries are skipped, so views absent from a layout can be passed as they are.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
