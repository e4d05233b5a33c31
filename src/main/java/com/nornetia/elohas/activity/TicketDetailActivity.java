/*
 * Shows one ticket passed in the "ticket" extra: its title, use condition, end time, store name
 * and address, plus either a status label or a QR code of the card number. init runs once the
 * views are bound and calls initData, initView and initListener in that order; only initView does
 * any work. Tapping iv_phone records an analytics action and opens a dialog to confirm calling the
 * store.
 */
package com.nornetia.elohas.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.Ticket;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.QRCodeUtils;
import com.nornetia.elohas.utils.UIUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ticket_detail)
public class TicketDetailActivity extends BaseActivity {

    @ViewById(R.id.tv_ticket_title)
    TextView titleText;

    @ViewById(R.id.iv_barcode)
    ImageView barcodeImage;

    @ViewById(R.id.tv_use_condition)
    TextView useConditionText;

    @ViewById(R.id.tv_validate_time)
    TextView validateTimeText;

    @ViewById(R.id.tv_shop_name)
    TextView shopNameText;

    @ViewById(R.id.tv_address)
    TextView addressText;

    /**
     * Must be non-null before init runs, since initView reads it without a check.
     */
    @Extra("ticket")
    Ticket ticket;

    @ViewById(R.id.tv_hint)
    TextView hintText;

    @ViewById(R.id.tv_status)
    TextView statusText;

    @AfterViews
    void init(){

        initData();
        initView();
        initListener();
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleText.setText(ticket.getTitle());
        useConditionText.setText(ticket.getCondition());
        validateTimeText.setText(ticket.getEndTime());
        this.shopNameText.setText(ticket.getStoreName());
        addressText.setText(ticket.getStoreAddress());
        // Status 1, 2 and 3 each hide the code and hint and show a label. Any other value, for
        // example 0, is treated as usable and shows the QR code instead.
        switch (ticket.getStatus()) {
            case 1:// 已使用
                statusText.setText(R.string.used);
                UIUtils.hideViews(barcodeImage, hintText);
                UIUtils.showViews(statusText);
                break;
            case 2:// 未开始
                statusText.setText(R.string.not_start);
                UIUtils.hideViews(barcodeImage, hintText);
                UIUtils.showViews(statusText);
                break;
            case 3:// 已失效
                statusText.setText(R.string.expired);
                UIUtils.hideViews(barcodeImage, hintText);
                UIUtils.showViews(statusText);
                break;
            default:
                UIUtils.hideViews(statusText);
                UIUtils.showViews(barcodeImage, hintText);
                try {
                    // Encodes the card number into a 200 by 200 bitmap. If encoding throws
                    // WriterException, the image stays unset and only the trace is printed.
                    barcodeImage.setImageBitmap(QRCodeUtils.createQRCode(ticket.getCardNo(), null, 200, 200));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Click(R.id.iv_phone)
    void onPhoneClick(){
        // Logs the tap, with the card number as the action value, before the dialog opens, so the
        // record is kept even if the call is cancelled.
        ActionBean bean = new ActionBean("icenter", "card_mobile_click", ticket.getCardNo(), "", true);
        CeltApplication.getInstance().addAction(bean);
        DialogUtil.showCallConfirmDialog(this, ticket.getStoreTel()).show();
    }
}
