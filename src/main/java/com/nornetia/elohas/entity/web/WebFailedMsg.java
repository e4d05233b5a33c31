/*
 * Serializable error result for a web call, holding a numeric code and a message; the code-only
 * constructor fills in the message for the three known error codes.
 */
package com.nornetia.elohas.entity.web;

import java.io.Serializable;

public class WebFailedMsg implements Serializable{

    /** 传入的参数错误 **/
    public static final int ERROR_WRONG_ARGUMENT = -101;
    /** 网络异常 **/
    public static final int ERROR_NETWORK = -102;
    /** 请求错误 **/
    public static final int ERROR_REQUEST_FAILED = -103;

    int code;

    String msg;

    public WebFailedMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * For example, new WebFailedMsg(ERROR_NETWORK) stores code -102 together with the matching
     * network message.
     */
    public WebFailedMsg(int code){
        this.code=code;
        switch (code){
            case ERROR_WRONG_ARGUMENT:
                msg="调用接口参数错误";
                break;
            case ERROR_NETWORK:
                msg="网络异常";
                break;
            case ERROR_REQUEST_FAILED:
                msg="请求错误";
                break;
            // Unknown codes get an empty message rather than null, so callers see "" for such
            // codes.
            default:
                msg="";
                break;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
