/*
 * Retrofit interface for payments: Alipay info, pay links, confirmation, result sync, order
 * cancellation, and balance or point payment. Each method posts one request object and returns an
 * unexecuted Call; apart from the Alipay and link calls, the responses decode only base status
 * fields.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.CancelOrderRequest;
import com.nornetia.elohas.api.request.GetAliPayInfoRequest;
import com.nornetia.elohas.api.request.OnePiecePayConfirmRequest;
import com.nornetia.elohas.api.request.OnePiecePayRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.response.OnePieceAliPayResponse;
import com.nornetia.elohas.api.response.PayLinkResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayService {
    /**
     * The payload is a bare String carried inside GenericBaseResponse rather than a dedicated
     * response class.
     */
    @POST("/pay/alipay")
    Call<GenericBaseResponse<String>> getAliPayInfo(@Body GetAliPayInfoRequest request);

    @POST("/onepiece/alipay")
    Call<OnePieceAliPayResponse> getOnepieceAliPayInfo(@Body OnePiecePayRequest request);

    @POST("/onepiece/paylink")
    Call<PayLinkResponse> getPayLink(@Body OnePiecePayRequest request);

    @POST("/onepiece/confirm")
    Call<BaseResponse> payConfirm(@Body OnePiecePayConfirmRequest request);

    /**
     * Takes the same OnePiecePayConfirmRequest as payConfirm but posts under /pay.
     */
    @POST("/pay/syncPayResult")
    Call<BaseResponse> syncPayResult(@Body OnePiecePayConfirmRequest request);

    @POST("/onepiece/cancelOrder")
    Call<BaseResponse> cancelOrder(@Body CancelOrderRequest request);

    /**
     * balancePay and pointPay take the same OnePiecePayRequest as the Alipay and pay-link calls,
     * differing only in path.
     */
    @POST("/onepiece/balancepay")
    Call<BaseResponse> balancePay(@Body OnePiecePayRequest request);

    @POST("/onepiece/pointpay")
    Call<BaseResponse> pointPay(@Body OnePiecePayRequest request);
}
