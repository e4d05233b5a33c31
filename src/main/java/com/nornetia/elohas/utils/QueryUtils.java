/*
 * Opens detail pages that first need server data. Each public method shows the activity's loading
 * indicator, builds a service from the shared Retrofit instance and enqueues one request.
 * QueryCallback then dismisses the indicator on every outcome and reports HTTP errors and
 * transport failures through the activity. A body that checkResponse accepts goes to the
 * subclass's onData, which starts the page only when the body carries data. String ids that the
 * request needs as numbers go through toInt first.
 */
package com.nornetia.elohas.utils;

import android.content.Intent;

import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.CourierInfoActivity_;
import com.nornetia.elohas.activity.FreeGetDetailActivity_;
import com.nornetia.elohas.activity.OnePieceDetailActivity_;
import com.nornetia.elohas.activity.PackageImportDetailActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetCourierInfoRequest;
import com.nornetia.elohas.api.request.GetMerchandiseDetailsRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetCourierInfoResponse;
import com.nornetia.elohas.api.response.GetMerchandiseDetailsResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.service.CourierApiService;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.api.service.FreeGetApiService;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.PackageDetailBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 按 id 打开详情页；需要先查询的，查询成功后再打开
 */
public class QueryUtils {

    public static void openFreeDetail(BaseActivity activity, String freeId) {
        // Behaves the same as queryMerchandiseDetail with no aboutId.
        queryMerchandiseDetail(activity, freeId, null);
    }

    /**
     * 免费领详情，aboutId 交给详情页定位评论
     */
    public static void queryMerchandiseDetail(final BaseActivity activity, String freeId, final String aboutId) {
        activity.showLoading();
        // A non-numeric freeId becomes 0 through toInt and is still sent.
        APIServiceGenerator.getRetrofit().create(FreeGetApiService.class)
                .getMerchandiseDetail(new GetMerchandiseDetailsRequest(toInt(freeId)))
                .enqueue(new QueryCallback<GetMerchandiseDetailsResponse>(activity) {
                    @Override
                    void onData(GetMerchandiseDetailsResponse body) {
                        MerchandiseDetails data = body.getData();
                        if (data != null) {
                            // Only the detail url, id and comment count are passed on, wrapped in
                            // a BusinessFreeGetDetail.
                            FreeGetDetailActivity_.intent(activity)
                                    .setDetail(new BusinessFreeGetDetail(data.getDetailUrl(), data.getId(), data.getCommentCount()))
                                    .setAboutId(aboutId)
                                    .start();
                        }
                    }
                });
    }

    public static void queryOnePiece(final BaseActivity activity, String id) {
        activity.showLoading();
        APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                .getOnePieceDetail(new OnePieceDetailRequest(id))
                .enqueue(new QueryCallback<OnePieceDetailResponse>(activity) {
                    @Override
                    void onData(OnePieceDetailResponse body) {
                        if (body.getData() != null) {
                            Intent intent = new Intent(activity, OnePieceDetailActivity_.class);
                            intent.putExtra("data", body.getData());
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    public static void queryLogistics(final BaseActivity activity, final String companyName, final String expressNo, String companyCode) {
        activity.showLoading();
        APIServiceGenerator.getRetrofit().create(ExpressApiService.class)
                .trackPackage(new PackageDetailRequest(expressNo, companyCode))
                .enqueue(new QueryCallback<PackageDetailResponse>(activity) {
                    @Override
                    void onData(PackageDetailResponse body) {
                        PackageDetailBean data = body.getData();
                        if (data != null) {
                            Intent intent = new Intent(activity, PackageImportDetailActivity_.class);
                            intent.putExtra("data", data);
                            intent.putExtra("title", companyName);
                            intent.putExtra("expressNo", expressNo);
                            intent.putExtra("expressCompany", companyName);
                            // The express picture url comes from the response, not from the
                            // caller.
                            intent.putExtra("imgUrl", data.getExpressPic());
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    public static void openPostmanPage(final BaseActivity activity, String postmanUid) {
        activity.showLoading();
        APIServiceGenerator.getRetrofit().create(CourierApiService.class)
                .getCourierInfo(new GetCourierInfoRequest(toInt(postmanUid), true))
                .enqueue(new QueryCallback<GetCourierInfoResponse>(activity) {
                    @Override
                    void onData(GetCourierInfoResponse body) {
                        if (body.getData() != null) {
                            CourierInfoActivity_.intent(activity).setCourierInfoBean(body.getData()).start();
                        }
                    }
                });
    }

    private static int toInt(String value) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and for values beyond the int range; all of these become 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shared Retrofit callback; on Android, Retrofit runs it on the main thread, so it can work
     * with the activity directly.
     */
    private abstract static class QueryCallback<T extends BaseResponse> implements Callback<T> {
        final BaseActivity activity;

        QueryCallback(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Called only with a body that passed checkResponse; it opens the page when the body's
         * data is present.
         */
        abstract void onData(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Dismissed before any branch, so the indicator does not stay up whatever the result.
            activity.dismissLoading();
            // A non-2xx status counts as a request error. Only a successful response that
            // checkResponse approves reaches onData, so a rejected body ends with no page opened.
            if (!response.isSuccessful()) {
                activity.showRequestError();
            } else if (activity.checkResponse(response.body())) {
                onData(response.body());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Transport failures such as no connection or a timeout land here, kept separate from
            // HTTP errors.
            activity.dismissLoading();
            activity.showRequestFailed();
        }
    }
}
