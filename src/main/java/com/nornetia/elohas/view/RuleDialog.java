/*
 * Shows a centred dialog whose text view renders the given string as HTML, with an image button
 * that cancels the dialog.
 */
package com.nornetia.elohas.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;

public class RuleDialog extends Dialog {

    private TextView ruleText;
    private ImageView deleteButton;
    private String content;

    public RuleDialog(Context context, String content) {
        super(context, R.style.SelectDialogStyleCenter);
        // Stored before initView runs, because initView reads it to fill the text view.
        this.content = content;
        initView();
        bindListeners();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_rule, null);
        ruleText = (TextView) view.findViewById(R.id.tv_rule);
        ruleText.setText(Html.fromHtml(content));
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        // bindListeners needs deleteButton found here, so the constructor calls initView first.
        super.setContentView(view);
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDialog.this.cancel();
            }
        });
    }

}
