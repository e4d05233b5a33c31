/*
 * Bottom dialog listing text rows built from ClickItem entries, above a cancel button. setItems()
 * stores the list and rebuilds the rows. A row tap only runs that item's listener, so closing the
 * dialog is up to the listener.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

import java.util.ArrayList;

//简单 文字弹出框
public class SimpleBottomDialog extends BaseBottomInDiolog {

    TextView cancelText;
    LinearLayout itemsContainer;
    ArrayList<ClickItem> items;

    public SimpleBottomDialog(Context context) {
        super(context);
    }

    public ArrayList<ClickItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ClickItem> items) {
        this.items = items;
        renderItems();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_simple_bottom, null);
        itemsContainer = (LinearLayout) view.findViewById(R.id.ll_items);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        bindListeners();
        return view;
    }

    void renderItems() {
        if (items != null) {
            // Clearing first makes a second setItems() replace the rows instead of adding to them;
            // a null list leaves the current rows.
            itemsContainer.removeAllViews();
            TextView item;
            for (ClickItem cItem : items) {
                item = (TextView) View.inflate(getContext(), R.layout.item_text, null);
                item.setText(cItem.getText());
                item.setOnClickListener(cItem.getListener());
                itemsContainer.addView(item);
            }
        }
    }

    void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() here runs the slide-out before the dialog closes.
                SimpleBottomDialog.this.dismiss();
            }
        });
    }

}
