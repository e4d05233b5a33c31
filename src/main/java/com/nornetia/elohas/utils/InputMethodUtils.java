/*
 * Shows and hides the soft keyboard through the InputMethodManager system service.
 */
package com.nornetia.elohas.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            // Hiding needs a window token, and the decor view supplies one when no view has focus.
            hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        // The keyboard attaches only to a focused view, so the field is made focusable and focused
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm(editText.getContext()).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isSoftInputActive(Context context) {
        // Reports whether any view is active in the input method, not whether the keyboard is
        // visible.
        return imm(context).isActive();
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
