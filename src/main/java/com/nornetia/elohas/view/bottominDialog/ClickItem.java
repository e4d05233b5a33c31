/*
 * Pairs a label with the click listener that SimpleBottomDialog attaches to the row it inflates
 * for it; the setters do not change a row that has already been rendered.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.view.View;

public class ClickItem {
    String text;
    View.OnClickListener listener;

    public ClickItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
