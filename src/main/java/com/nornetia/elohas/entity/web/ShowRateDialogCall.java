/*
 * Web call for the rate dialog, carrying postmanUid and expressId next to the action and callback
 * names kept by BaseWebCall; BaseWebFragment receives it through showRateDialog.
 */
package com.nornetia.elohas.entity.web;

public class ShowRateDialogCall extends BaseWebCall {

    String postmanUid;

    String expressId;

    public ShowRateDialogCall(String action, String callBackMethod,String postmanUid,String expressId) {
        super(action, callBackMethod);
        this.postmanUid=postmanUid;
        this.expressId=expressId;
    }

    public String getPostmanUid() {
        return postmanUid;
    }

    public void setPostmanUid(String postmanUid) {
        this.postmanUid = postmanUid;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }
}
