/*
 * Lists the user's delivery addresses. Each row offers set-as-default, delete and edit.
 * Set-as-default calls the address API and, on an accepted response, ticks the box and posts a
 * RefreshEvent. Delete only posts a DeleteAddressEvent for a listener elsewhere to handle. Edit
 * opens the consignee edit screen with the row's address. The adapter's context must be a
 * BaseActivity for the default switch to work.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.ConsigneeInfoEditActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.SelectDefaultAddressRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.events.DeleteAddressEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.view.CheckImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAddressAdapter extends BaseQuickAdapter<UserAddress> {
    public UserAddressAdapter() {
        super(R.layout.item_user_address, null);
    }

    public UserAddressAdapter(List<UserAddress> userAddresses) {
        super(R.layout.item_user_address, userAddresses);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserAddress item) {
        final CheckImageView checkBox = (CheckImageView) holder.getView(R.id.cb_default);
        // One listener serves both the checkbox and its label, so tapping either starts the same
        // request.
        final View.OnClickListener changeListener = new View.OnClickListener() { //设为默认地址
            @Override
            public void onClick(View v) {
                // Only acts when the box is currently unchecked. Tapping an address that is
                // already default does nothing, so the default is never cleared from here.
                final boolean targetStatus = !checkBox.isChecked();
                if(targetStatus) {
                    // Casts mContext to BaseActivity; with any other context type this throws
                    // ClassCastException on the first tap.
                    final BaseActivity activity = (BaseActivity) mContext;
                    activity.showLoading();
                    APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                            .selectDefaultAddress(new SelectDefaultAddressRequest(String.valueOf(item.getAddressid())))
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    if (activity != null) {
                                        activity.dismissLoading();
                                        // The box changes only after the HTTP call succeeds and
                                        // checkResponse accepts the body. Posting
                                        // RefreshEvent("addressList") then lets subscribers reload
                                        // the list so the other rows lose their default mark.
                                        if (response.isSuccessful()) {
                                            if (activity.checkResponse(response.body())) {
                                                checkBox.setChecked(targetStatus);
                                                EventBus.getDefault().post(new RefreshEvent("addressList"));
                                            }
                                        } else {
                                            activity.showRequestError();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    if (activity != null) {
                                        activity.showRequestFailed();
                                    }
                                }
                            });
                }

            }
        };

        // isDef "1" marks the default address; any other value unchecks. Both branches are needed
        // because holders are recycled, and a null isDef throws NullPointerException.
        if (item.getIsDef().equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // The address line is city, area and street joined with no separator. The e-station icon
        // shows only when a terminal number is present.
        holder
                .setText(R.id.tv_user_name, item.getNickname())
                .setText(R.id.tv_user_phone, item.getPhone())
                .setText(R.id.tv_user_address, item.getCityName() + item.getAreaName() + item.getAddress())
                .setVisible(R.id.iv_estation, !TextUtils.isEmpty(item.getTerminal_no()))
                .setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is delegated: the row's item travels in the event and no
                        // request is made here.
                        EventBus.getDefault().post(new DeleteAddressEvent(item));
                    }
                })
                .setOnClickListener(R.id.cb_default, changeListener)
                .setOnClickListener(R.id.tv_default_address, changeListener)
                .setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the edit screen with this address and feature code 16, passed as
                        // is.
                        ConsigneeInfoEditActivity_
                                .intent(mContext)
                                .setAddressInfo(item)
                                .setFeature(16)
                                .start();
                    }
                });
    }

}
