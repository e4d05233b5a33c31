/*
 * Request for ad configuration at one of five named positions. Any other position is rejected when
 * the request is constructed.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取广告配置信息
 */
public class GetAdConfigRequest extends BaseRequest {

    public static final String AD_FREE_GET_TOP = "WX_MFL";//免费领取顶部广告
    public static final String AD_PKG_FLOAT = "CAPP_PICKLIST_SUSPEND";//包裹浮动广告
    public static final String AD_FREE_GET_FLOAT = "CAPP_FREELIST_SUSPEND";//免费领取浮动广告
    public static final String AD_SPLASH = "CAPP_OPENING_SCREEN";//启动画面
    public static final String AD_EXPRESS_LIST = "CAPP_PICK_LIST";//快递列表

    public GetAdConfigRequest(String pos) {
        // pos must be non-null, because pos.equals is called on it. It must also match one of the
        // five constants above exactly, including case.
        if (pos.equals(AD_FREE_GET_TOP) ||
            pos.equals(AD_PKG_FLOAT) ||
            pos.equals(AD_FREE_GET_FLOAT) ||
            pos.equals(AD_SPLASH) ||
            pos.equals(AD_EXPRESS_LIST)) {
            this.param = new Parameter(pos);
        } else {
            // Any other value, such as wx_mfl in lower case, throws NumberFormatException listing
            // the allowed values.
            throw new NumberFormatException("Type must be one of WX_MFL,CAPP_PICKLIST_SUSPEND,CAPP_FREELIST_SUSPEND,CAPP_OPENING_SCREEN,CAPP_PICK_LIST");
        }
    }

    class Parameter {
        String pos;

        public Parameter(String type) {
            this.pos = type;
        }
    }
}
