/*
 * Shows the address passed in through the addressInfo extra and lets the user confirm it or pick
 * another. Changing the address opens the address list for a result under requestCode; on
 * RESULT_OK the handler replaces userAddress, refreshes the three text views and posts a
 * RefreshAddressEvent. The confirm button acts on the feature extra: 16 just closes, 17 applies
 * for the free merchandise at this address, and 18 returns the address id to the caller.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.FreeApplyRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.UserInfo;
import com.nornetia.elohas.entity.events.RefreshAddressEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.utils.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_confirm_addres_msg)
public class ConfirmGoodActivity extends BaseActivity {
	private final int requestCode = 104;

	@ViewById(R.id.tv_name)
	TextView nameView;

	@ViewById(R.id.tv_phonenum)
	TextView phoneView;

	@ViewById(R.id.tv_address)
	TextView addressView;

	@Extra("addressInfo")
	UserAddress userAddress;

	@Extra("data")
	MerchandiseDetails merchandise;

	@Extra("feature")
	int feature;

	@Extra("userInfo")
	UserInfo userInfo;

	@Override
	public void onBackClick(View view) {
		// Back reports RESULT_CANCELED so the caller can tell that no address was confirmed.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		// Requires the addressInfo extra; the full address is the province, city, area and street
		// strings joined with no separator.
		nameView.setText(userAddress.getNickname());
		phoneView.setText(userAddress.getPhone());
		addressView.setText(userAddress.getProvinceName() + userAddress.getCityName() + userAddress.getAreaName() + userAddress.getAddress());

	}

	@Override
	public void initListener() {
	}

	@AfterViews
	void initAfterViews() {
		this.initData();
		this.initView();
		this.initListener();
	}

	@Click(R.id.rl_tolist)
	void onChangeAddressClick() {
		ConfirmGoodAddressListActivity_.intentBuilder(this)
				.withUserInfo(userInfo)
				.withAddressId(userAddress.getAddressid())
				.startForResult(requestCode);
	}

	@Click(R.id.tv_confirm)
	void onConfirmClick() {
		switch (feature) {
			case 16:
				finish();
				break;
			case 17:
				//申请免费商品
				if (merchandise != null) {
					// For feature 17, nothing happens when the data extra is missing.
					applyFree(userAddress.getAddressid(), merchandise.getId());
				}
				break;
			case 18:
				//选择地址
				returnAddressId(userAddress.getAddressid());
				break;
			default:
				break;
		}

	}

	/**
	 * 申请免费商品
	 */
	protected  void applyFree( int addressId ,int merchandiseId  ){
		// With no stored access token, or an address id of 0, the request is skipped without any
		// message.
		String accessTokenValue = CacheProxy.getWithDefault("accessToken", null);
		if(TextUtils.isEmpty(accessTokenValue) || addressId == 0){
			return;
		}
		APIServiceGenerator.getRetrofit().create(UserApiService.class)
				.freeApply(new FreeApplyRequest(merchandiseId, accessTokenValue, addressId))
				.enqueue(new retrofit2.Callback<BaseResponse>() {
					@Override
					public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
						if(response.isSuccessful()){
							if( checkResponse(response.body())){
								// Only an HTTP success that also passes checkResponse opens the
								// success page, whose URL carries the current timestamp as its t
								// value.
								String url = "http://app.example/html/staticpage/getFreeSuccess.html?t=" + DateTimeUtil.getTimestamp();
								// notify the merchandise list to refresh
								EventBus.getDefault().post(new RefreshEvent("merchandiseList"));

								CeltApplication.getInstance().setNeedRefresh(false);

								NetUtils.openWebPage(ConfirmGoodActivity.this, url, getString(R.string.apply_success));
							}

						}else{
							showRequestError();
						}
					}
					@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
						showRequestFailed();
					}
				});
	}

	/**
	 * 返回当前选中地址的id
	 */
	private void returnAddressId(int addressId){
		Intent intent = new Intent();
		intent.putExtra("addressId", addressId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@OnActivityResult(requestCode)
	void onAddressResult(int resultCode, Intent data, @OnActivityResult.Extra UserAddress newUserAddress){
		if(Activity.RESULT_OK == resultCode){
			this.userAddress = newUserAddress;
			nameView.setText(this.userAddress.getNickname());
			phoneView.setText(this.userAddress.getPhone());
			addressView.setText(this.userAddress.getProvinceName() + this.userAddress.getCityName() + this.userAddress.getAreaName() + this.userAddress.getAddress());
			EventBus.getDefault().post(new RefreshAddressEvent("addressList",newUserAddress));
		}
	}
}
