/*
 * Feedback screen: as the user types, it updates a character counter and enables or disables
 * submit, then posts the trimmed text with the cached access token and closes on a successful
 * reply. onTextChanged drives updateWordCount, which recomputes everything from the whole current
 * text. Tapping either contact view opens a call confirmation dialog.
 */
package com.nornetia.elohas.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.FeedBackRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Response;

@EActivity(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {

    /**
     * Used for the counter text and the point where its colour changes.
     */
    private static final int MAX_LENGTH = 500;

    /**
     * 反馈内容输入框
     */
    @ViewById(R.id.et_content)
    EditText contentInput;
    /**
     * 输入字数显示
     */
    @ViewById(R.id.tv_num)
    TextView countView;

    @ViewById(R.id.tv_submit)
    TextView submitButton;

    @AfterViews
    void initialize() {
        addTextWatcher();
    }

    /**
     * 输入几字时更新字数
     */
    void addTextWatcher() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every change; the count is taken from the whole field each time, so
                // pasting and deleting are handled alike.
                updateWordCount(MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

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

    @Click(R.id.tv_submit)
    void onSubmitClick() {
        // Text that is only whitespace trims to empty, so it shows the hint toast and sends no
        // request.
        String contentStr = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.feedback_hint));
        } else {
            showLoading();

            retrofit2.Call<BaseResponse> httpResponseCall = APIServiceGenerator.getRetrofit()
                    .create(UserApiService.class).feedBack(
                            new FeedBackRequest(contentStr, CacheProxy.getWithDefault("accessToken", "")));
            httpResponseCall.enqueue(new retrofit2.Callback<BaseResponse>() {
                @Override
                public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                    // The loading indicator is dismissed before the response is checked, so it
                    // closes for both success and error replies.
                    dismissLoading();
                    if (response.isSuccessful()) {
                        if (checkResponse(response.body())) {
                            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.submit_successfully));

                            // The screen closes only when the reply passes checkResponse;
                            // otherwise it stays open with the text kept.
                            finish();
                        }
                    } else {
                        showRequestError();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                    showNetworkError(call);
                }
            });
        }
    }

    private void updateWordCount(int maxLength) {
        int inputCount = contentInput.getText().toString().length();
        // This is true only when the field is empty: submit is disabled and the counter hidden.
        // Spaces count, so a field holding only spaces enables submit.
        if (maxLength - inputCount == maxLength) {
            submitButton.setEnabled(false);
            countView.setVisibility(View.GONE);
        } else {
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
            countView.setVisibility(View.VISIBLE);
        }
        // Example: "abc" shows "3/500".
        countView.setText(inputCount + "/" + MAX_LENGTH);
        // Grey while more than 10 characters remain: 489 characters leave 11 (grey), 490 leave 10
        // (red).
        if (maxLength - inputCount > 10) {
            countView.setTextColor(getResources().getColor(R.color.text_light_gray));
        } else {
            countView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }
    }

    @Click({R.id.rl_contact_us, R.id.tv_contact_us})
    void onPhoneClick() {
        // Two views share this handler; the dialog is built with the phone number from resources
        // and shown at once.
        DialogUtil.showCallConfirmDialog(this,
                getResources().getString(R.string.celt_phone_num)).show();
    }
}
