/*
 * Shows one stored package's details, its open key with a QR code and the courier contact, and
 * offers call-confirm dialogs for the service line and the courier's number. initData reads the
 * Express object from the "express" intent extra, and initView then fills each field from it,
 * choosing how the key is shown from the package status.
 */
package com.nornetia.elohas.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Express;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.QRCodeUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_express_detail)
public class ExpressDetailActivity extends BaseActivity {
    @ViewById(R.id.tv_e_station_address)
    TextView stationAddressView;
    @ViewById(R.id.tv_box_size)
    TextView boxSizeView;
    @ViewById(R.id.tv_receive_time)
    TextView receiveTimeView;
    @ViewById(R.id.tv_open_key)
    TextView openKeyView;
    @ViewById(R.id.tv_express_id)
    TextView expressIdView;
    @ViewById(R.id.tv_express_company)
    TextView companyView;
    @ViewById(R.id.tv_courier)
    TextView courierView;
    @ViewById(R.id.tv_contact_num)
    TextView contactView;
    @ViewById(R.id.iv_open_key)
    ImageView openKeyImage;
    @ViewById(R.id.tv_warn)
    TextView warnView;

    /**
     * Set from the intent in initData; when it is null, initView leaves the layout as inflated.
     */
    Express express;

    @Click(R.id.tv_service_phone)
    void onPhoneClick() {
        // The service number comes from a string resource, not from the package.
        DialogUtil.showCallConfirmDialog(this, getResources().getString(R.string.celt_phone_num)).show();
    }

    @Click(R.id.tv_contact_num)
    void onContactClick() {
        // Dials whatever the contact view shows, which initView set from the courier's mobile,
        // with surrounding spaces trimmed.
        DialogUtil.showCallConfirmDialog(this, contactView.getText().toString().trim()).show();
    }

    @AfterViews
    void init() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
        // Requires the launching intent to carry extras, with a Serializable Express under the
        // "express" key.
        express = (Express) getIntent().getExtras().getSerializable("express");
    }

    @Override
    public void initView() {
        if (express != null) {
            // Status 0 and 3 show the key and its 139 by 139 QR code; 1 and 2 show the invalid-key
            // text and hide the image; any other status leaves the key views as the layout defines
            // them.
            switch (express.getStatus()) {
                case 0:
                    openKeyView.setText(express.getOpenKey());
                    try {
                        openKeyImage.setImageBitmap(QRCodeUtils.createQRCode(express.getOpenKey(), null, 139, 139));
                    } catch (WriterException e) {
                        // If encoding fails, the stack trace is printed and the image is still
                        // made visible with whatever it already held.
                        e.printStackTrace();
                    }
                    openKeyImage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    openKeyView.setText(getResources().getString(R.string.invalidate_open_key));
                    openKeyImage.setVisibility(View.GONE);
                    break;
                case 2:
                    openKeyView.setText(getResources().getString(R.string.invalidate_open_key));
                    openKeyImage.setVisibility(View.GONE);
                    break;
                case 3:
                    openKeyView.setText(express.getOpenKey());
                    try {
                        openKeyImage.setImageBitmap(QRCodeUtils.createQRCode(express.getOpenKey(), null, 139, 139));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    openKeyImage.setVisibility(View.VISIBLE);
                    break;
            }
            stationAddressView.setText(express.getLocation());
            boxSizeView.setText(express.getBoxTypeDesc());
            receiveTimeView.setText(express.getStoredDate());
            expressIdView.setText(express.getPackageId());
            companyView.setText(express.getCompanyName());
            courierView.setText(express.getPostmanName());
            contactView.setText(express.getPostmanMobile());
            String warn = express.getWarning();
            // The warning row is made visible only for a non-empty warning; otherwise its
            // visibility stays as the layout sets it.
            if (!TextUtils.isEmpty(warn)) {
                warnView.setText(warn);
                warnView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
    }

}
