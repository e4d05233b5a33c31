/*
 * Web call that carries one postman identifier, postmanUid, alongside the action and callback
 * names kept by BaseWebCall.
 */
package com.nornetia.elohas.entity.web;

public class PostmanInfoCall extends BaseWebCall {

    String postmanUid;

    public PostmanInfoCall(String action, String callBackMethod, String postmanUid) {
        super(action, callBackMethod);
        this.postmanUid = postmanUid;
    }

    public String getPostmanUid() {
        return postmanUid;
    }

    public void setPostmanUid(String postmanUid) {
        this.postmanUid = postmanUid;
    }
}
