/*
 * Bottom dialog with a tip line, an OwnerTimePicker, and cancel and sure buttons, all built in
 * createContentView() during the base constructor. show() throws unless setResultCallback() was
 * called first, and cancel slides the dialog out.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.wheelpicker.widget.owner.OwnerTimePicker;

public class SelectTimeDialog extends BaseBottomInDiolog {

    private TextView tipText;
    private TextView cancelText;
    private TextView sureText;
    private OwnerTimePicker timePicker;

    private String[] options;
    private String tipContent;

    boolean autoClose;
    GalleryFinal.OnHanlderResultCallback resultCallback;

    public SelectTimeDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_time, null);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        sureText = (TextView) view.findViewById(R.id.tv_sure);
        timePicker = (OwnerTimePicker) view.findViewById(R.id.wp_date);
        bindListeners();
        return view;
    }

    public void setTip(String tip) {
        this.tipContent = tip;
        // This can be called any time after construction, because tipText is found during the base
        // constructor.
        tipText.setText(tipContent);
    }


    public void setResultCallback(GalleryFinal.OnHanlderResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void show() {
        if (resultCallback == null) {
            // An Error rather than an Exception, raised before the window is shown.
            throw new Error("You need to set a callback");
        }
        super.show();
    }

    private void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTimeDialog.this.cancel();
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


}
