/*
 * Lets the user look up a package by a typed or scanned tracking number. Each edit trims the text
 * into expressCode; four or more characters schedule a company-match request on a handler, limited
 * by lastQueryTime, while shorter input resets the company display and disables the query button.
 * A matched company, or one chosen on the company list screen, becomes selectedCompany and enables
 * the button. The query fetches tracking detail, opens the detail screen and, for a user who is
 * not logged in, puts a summary at the front of the cached "pkgList". queryExpressCompany clears
 * selectedCompany on every call, so a query waits until a match or a list choice arrives.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.MatchExpressCompanyRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.response.MatchExpressCompanyResponse;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.ExpressCompanyBean;
import com.nornetia.elohas.entity.PackageDetailBean;
import com.nornetia.elohas.entity.SyncPkgBean;
import com.nornetia.elohas.entity.TrackBean;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ClearEditText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import retrofit2.Response;

/**
 * 手动输入单号查询页面
 */
@EActivity(R.layout.activity_express_query)
public class ExpressQueryActivity extends BaseActivity {
    // 查询间隔时间拦截
    public static final long DEBOUNCE_DELAY_MS = 1000;
    /**
     * If more than this has passed since the last match request, a new one is posted at once;
     * otherwise it waits DEBOUNCE_DELAY_MS.
     */
    public static final long QUERY_DELAY_MS = 1500;

    /**
     * Trimmed input shorter than this sends no request; it resets the company display and disables
     * the query button.
     */
    public static final int MIN_QUERY_LENGTH = 4;

    private static final int DEFAULT_FLAG = 1 ;
    @ViewById(R.id.et_express_num)
    ClearEditText expressNumInput;
    @ViewById(R.id.tv_express_company)
    TextView companyNameView;
    @ViewById(R.id.iv_company_pic)
    ImageView companyPicView;
    @ViewById(R.id.tv_query)
    TextView queryButton;
    /**
     * 最后一次请求时间
     */
    long lastQueryTime;

    /**
     * Created along with the activity, so its runnables run on the main thread; every pending
     * match request is removed before a new one is scheduled.
     */
    Handler handler = new Handler();


    /**
     * Starts from the launch extra, then is overwritten with the trimmed input on every edit; both
     * network calls read it.
     */
    @Extra("expressCode")
    String expressCode = "";

    /**
     * Null until a match or list choice arrives; queryExpressCompany resets it at the start of
     * each request.
     */
    ExpressCompanyBean selectedCompany;

    /**
     * These values must equal the request codes dispatched in
     * ExpressQueryActivity_.onActivityResult (103 and 104).
     */
    private final int scanRequestCode = 103;
    private final int companyRequestCode = 104;

    @Click(R.id.tv_scan)
    void onScanClick() {
        Intent intent = new Intent(this,CaptureActivity.class);
        // The scanner is told it is scanning a package; its text comes back through onScanResult.
        intent.putExtra("type", "package");
        startActivityForResult(intent, scanRequestCode);
    }

    @Click(R.id.ll_express_company)
    void onCompanyClick() {
        startActivityForResult(new Intent(this, CompanyListActivity_.class), companyRequestCode);
    }

    @AfterViews
    void initViews() {
        // The data is set up before the view setup, which can start a match request for a preset
        // code.
        initData();
        initView();
        initListener();
    }


    @Click(R.id.tv_query)
    void onQueryClick() {
        // Both a company and a non-empty code are needed; otherwise only a toast is shown.
        if (selectedCompany != null && !TextUtils.isEmpty(expressCode)) {
            retrofit2.Call<PackageDetailResponse> httpResponseCall = APIServiceGenerator.getRetrofit()
                    .create(ExpressApiService.class).trackPackage(
                            new PackageDetailRequest(expressCode, selectedCompany.getExpressCode()));
            // Copied into finals so the callback uses the values that were current when the
            // request was sent, even if the user edits in the meantime.
            final ExpressCompanyBean company = selectedCompany;
            final String code = expressCode;

            httpResponseCall.enqueue(new retrofit2.Callback<PackageDetailResponse>() {

                @Override
                public void onResponse(retrofit2.Call<PackageDetailResponse> call, Response<PackageDetailResponse> response) {
                    // A non-2xx status shows the request error; a 2xx body that fails
                    // checkResponse does nothing more here.
                    if (response.isSuccessful()) {
                        if (checkResponse(response.body())) {
                            PackageDetailBean data = response.body().getData();

                            // The detail screen receives the full data bean, the company name (as
                            // both title and company), the tracking number and the company picture
                            // URL.
                            Intent intent = new Intent(ExpressQueryActivity.this, PackageImportDetailActivity_.class);
                            intent.putExtra("data", data);
                            intent.putExtra("title", company.getExpressName());
                            intent.putExtra("expressNo", code);
                            intent.putExtra("expressCompany", company.getExpressName());
                            intent.putExtra("imgUrl", data.getExpressPic());
                            startActivity(intent);

                            // 未登录本地记录
                            if (!isLoggedIn()) {
                                String lastContent = "";
                                ArrayList<TrackBean> trackList = data.getTrackList();
                                // The first track entry's message is the summary; an empty or
                                // missing list leaves it as "".
                                if (trackList != null && trackList.size() > 0) {
                                    TrackBean track = trackList.get(0);
                                    lastContent = track.getMsg();
                                }

                                ArrayList<SyncPkgBean> pkgList = CacheProxy.getWithDefault("pkgList", null);
                                // A missing cached list and an empty one are both replaced by a
                                // new list.
                                if (pkgList == null || pkgList.size() == 0) {
                                    pkgList = new ArrayList();
                                }
                                // Inserted at index 0, so the newest query comes first; querying
                                // the same number again adds another entry.
                                pkgList.add(0,
                                        new SyncPkgBean(data.getStatus(), code, lastContent, company.getExpressName(),
                                                company.getExpressCode(), data.getExpressPic()));
                                CacheProxy.put("pkgList", pkgList);
                            }
                        }
                    } else {
                        showRequestError();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PackageDetailResponse> call, Throwable t) {
                    showRequestFailed();
                }
            });
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.please_input_express_code_and_express_company));
        }
    }

    void updateQueryButtonState() {
        // Only ever enables the button; the short-input branch of the text watcher is what
        // disables it.
        if (selectedCompany != null && !TextUtils.isEmpty(expressCode)) {
            queryButton.setEnabled(true);
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A preset code is shown and matched at once; the watcher is attached only afterwards, so
        // this setText does not trigger it.
        if (!TextUtils.isEmpty(expressCode)) {
            expressNumInput.setText(expressCode);
            queryExpressCompany(expressCode);
        }

        expressNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The time is taken at the moment of the edit, before any scheduling.
                long now = System.currentTimeMillis();

                String trim = s.toString().trim();
                expressCode = trim;

                // Example: "123" (3 chars) resets the display; "1234" schedules a match. Trim
                // removes only outer spaces, so inner spaces count toward the length.
                if (TextUtils.isEmpty(trim) || trim.length() < MIN_QUERY_LENGTH) {
                    handler.removeCallbacksAndMessages(null);
                    companyNameView.setText(R.string.please_select_express_company);
                    companyPicView.setImageResource(R.drawable.icon_default_ship_company);

                    queryButton.setEnabled(false);
                } else {
                    // Removing pending runnables first means only the latest edit leads to a
                    // request.
                    handler.removeCallbacksAndMessages(null);

                    // Example: last request at t=0 ms, edit at t=2000: 2000 > 1500, so it is
                    // posted now. Edit at t=800: it is delayed 1000 ms, and each further edit
                    // within that time restarts the delay.
                    if (now - lastQueryTime > QUERY_DELAY_MS) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The stamp is set when the request really starts, and expressCode
                                // is read then, so the request uses the latest text.
                                lastQueryTime = System.currentTimeMillis();
                                queryExpressCompany(expressCode);
                            }
                        });
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastQueryTime = System.currentTimeMillis();
                                queryExpressCompany(expressCode);
                            }
                        }, DEBOUNCE_DELAY_MS);
                    }
                }
            }
        });
    }

    void queryExpressCompany (String code) {
        // Cleared before the call, so a query cannot go out with the previous company while the
        // match is pending; the picture is left as it is.
        selectedCompany = null;
        companyNameView.setText(R.string.please_select_express_company);

        retrofit2.Call<MatchExpressCompanyResponse> call = APIServiceGenerator.getRetrofit().create(ExpressApiService.class)
                .queryExpressCompany(new MatchExpressCompanyRequest(code));

        call.enqueue(new retrofit2.Callback<MatchExpressCompanyResponse>() {
            @Override
            public void onResponse(retrofit2.Call<MatchExpressCompanyResponse> call, Response<MatchExpressCompanyResponse> response) {
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        ExpressCompanyBean data = response.body().getData();
                        // A null result leaves the selection cleared and the label at its prompt.
                        if (data != null) {
                            companyNameView.setText(data.getExpressName());

                            if (!TextUtils.isEmpty(data.getExpressPic())) {
                                // The default icon shows while Picasso loads the picture, and also
                                // if the load fails.
                                Picasso.with(ExpressQueryActivity.this).load(data.getExpressPic()).placeholder(R.drawable.icon_default_ship_company).into(companyPicView);
                            } else {
                                companyPicView.setImageResource(R.drawable.icon_default_ship_company);
                            }
                            selectedCompany = data;

                            updateQueryButtonState();
                        }
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<MatchExpressCompanyResponse> call, Throwable t) {
                // Failure is only logged; the user sees no message.
                t.printStackTrace();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @OnActivityResult(scanRequestCode)
    void onScanResult (int resultCode, Intent data, @OnActivityResult.Extra String result) {
        if (Activity.RESULT_OK == resultCode) {
            // Setting the text also fires the text watcher, which schedules its own match when the
            // result has at least four characters.
            expressNumInput.setText(result);

            // String.matches needs the whole string to match: "1234567" (7 digits) is matched
            // directly, while "AB1234567" or a 6-digit code is left to the watcher.
            String regex = "\\d{7,26}";
            if (result.matches(regex)) {
                queryExpressCompany(result);
            }
        }
    }


    @OnActivityResult(companyRequestCode)
    void onCompanyResult (int resultCode, Intent data,
                          @OnActivityResult.Extra String company,
                          @OnActivityResult.Extra String companyCode,
                          @OnActivityResult.Extra String companyPic) {
        if (Activity.RESULT_OK == resultCode) {
            // The list screen returns only a code and a name for the bean; the picture is shown
            // from companyPic on its own.
            selectedCompany = new ExpressCompanyBean(companyCode, company);
            companyNameView.setText(selectedCompany.getExpressName());

            if (companyPic != null && companyPic.length() > 0) {
                Picasso.with(ExpressQueryActivity.this).load(companyPic).placeholder(R.drawable.icon_default_ship_company).into(companyPicView);
            } else {
                companyPicView.setImageResource(R.drawable.icon_default_ship_company);
            }

            updateQueryButtonState();
        }
    }

}
