/*
 * Holds the entries of a payment result map as fields; a null map leaves every field at its
 * default.
 */
package com.nornetia.elohas.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus、result、memo
 */
public class PayResult {

    /**
     * Starts as an empty string and is replaced only by a non-null entry, so getResultStatus never
     * returns null, while result and memo can be null.
     */
    private String resultStatus = "";
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付宝给出的说明（memo）
     */
    public String getResultMessage() {
        return memo;
    }
}
