/*
 * Bottom dialog showing an invitation code as a QR image, with a cancel button. The constructor
 * draws the code right after the base constructor has found the views, so the image is ready
 * before show().
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.QRCodeUtils;

public class ShowInviteCodeDialog extends BaseBottomInDiolog {

    TextView cancelText;
    ImageView qrImage;

    public ShowInviteCodeDialog(Context context, String invitationCode) {
        super(context);
        showQrCode(invitationCode);
        bindListeners();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_show_invite_code, null);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        qrImage = (ImageView) view.findViewById(R.id.iv_img);
        return view;
    }

    void showQrCode(String invitationCode) {
        try {
            // Draws the code at 200 by 200 with the icon_estation_small drawable passed in; that
            // drawable must be a BitmapDrawable for the cast. On a WriterException the placeholder
            // is set as the background instead.
            qrImage.setImageBitmap(QRCodeUtils.createQRCode(invitationCode,
                    ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_estation_small)).getBitmap(),
                    200, 200));
        } catch (WriterException ex) {
            qrImage.setBackgroundResource(R.drawable.img_placeholder);
        }
    }

    void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

}
