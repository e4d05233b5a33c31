/*
 * After the views are bound, requests the sign-in list using only the common request fields. It
 * marks the current month's signed days on the calendar view and shows the month and total counts.
 * A failed call, or an empty or rejected body, leaves the page unchanged apart from hiding the
 * loading view.
 */
package com.nornetia.elohas.activity;

import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.response.SignInListResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.SignInListOutput;
import com.nornetia.elohas.view.signincalendar.SignInCalendarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到记录：本月日历上标出已签到的日子
 */
@EActivity(R.layout.activity_signin_list)
public class SignInListActivity extends BaseActivity {

    @ViewById(R.id.view_calendar)
    SignInCalendarView calendarView;
    @ViewById(R.id.tv_month_signin_info)
    TextView monthSignInInfo;

    @AfterViews
    void initPage() {
        showLoading();
        Call<SignInListResponse> call = APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getSignInList(new BaseRequest());
        callList.add(call);
        call.enqueue(new Callback<SignInListResponse>() {
            @Override
            public void onResponse(Call<SignInListResponse> call, Response<SignInListResponse> response) {
                dismissLoading();
                if (!response.isSuccessful()) {
                    showRequestError();
                } else if (checkResponse(response.body()) && response.body().getData() != null) {
                    // Reached only when checkResponse accepts the body and data is present;
                    // otherwise nothing is drawn.
                    SignInListOutput output = response.body().getData();
                    calendarView.setSignedDays(output.getCurrentMonthDayList());
                    // Example: currentMonthDays 5 and totalDays 40 give 本月已签到5天，累计签到40天.
                    monthSignInInfo.setText("本月已签到" + output.getCurrentMonthDays() + "天，累计签到" + output.getTotalDays() + "天");
                }
            }

            @Override
            public void onFailure(Call<SignInListResponse> call, Throwable t) {
                // Network failures go to the base activity's onRequestFailure, which receives the
                // failed call.
                onRequestFailure(call);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }
}
