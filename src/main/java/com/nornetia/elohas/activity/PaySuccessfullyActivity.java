/*
 * Shown after a payment. When the intent's needConfirm flag is set, it sends the info and type
 * extras to the pay-confirm endpoint, and on every open it posts an UpdateValueEvent tagged
 * "onepiecelist". Leaving by back, "view record" or "buy more" clears the app-wide paying flag and
 * posts a RefreshEvent tagged "onePieceList". The two buttons also open the record screen or the
 * list screen before finishing.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.view.View;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePiecePayConfirmRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.PayService;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.UpdateValueEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_pay_successfully)
public class PaySuccessfullyActivity extends BaseActivity {
    String type = "";
    String info = "";
    /**
     * Defaults to false, so a missing extra skips the confirm request.
     */
    boolean needConfirm = false;
    @AfterViews
    void initAll() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
        // The getString defaults cover absent keys, but the extras bundle itself must exist.
        type = getIntent().getExtras().getString("type", "");
        info = getIntent().getExtras().getString("info", "");
        needConfirm = getIntent().getBooleanExtra("needConfirm", false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The confirm call is asynchronous. The screen stays usable and only shows loading while
        // it runs.
        if (needConfirm) {
            showLoading();
            APIServiceGenerator.getRetrofit()
                    .create(PayService.class)
                    .payConfirm(new OnePiecePayConfirmRequest(info, type))
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            dismissLoading();
                            if (response.isSuccessful()) {
                                if (checkResponse(response.body())) {
                                }
                            } else {
                                // An HTTP error status takes this branch, while network failures
                                // reach onFailure.
                                showRequestError();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            showRequestFailed();
                        }
                    });
        }

        // Posted on every open, whether or not confirmation is needed, and before any confirm
        // response arrives.
        EventBus.getDefault().post(new UpdateValueEvent("onepiecelist", ""));
    }

    /**
     * Back clears the paying flag, posts the refresh and closes the screen.
     */
    @Override
    public void onBackClick(View view) {
        // Every exit posts this refresh and clears the paying flag. Back just closes the screen
        // without opening another one.
        EventBus.getDefault().post(new RefreshEvent("onePieceList"));
        CeltApplication.getInstance().setPaying(false);
        finish();
    }

    @Click(R.id.tv_view_record)
    void goToMyOnePiece() {
        CeltApplication.getInstance().setPaying(false);
        EventBus.getDefault().post(new RefreshEvent("onePieceList"));
        // The next screen is started before finish, so this result screen leaves the back stack.
        startActivity(new Intent(this, MyOnePieceActivity_.class));
        finish();
    }

    @Click(R.id.tv_buy_more)
    void goToOnePieceList() {
        CeltApplication.getInstance().setPaying(false);
        EventBus.getDefault().post(new RefreshEvent("onePieceList"));
        startActivity(new Intent(this, OnePieceListActivity_.class));
        finish();
    }
}
