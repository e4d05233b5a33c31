/*
 * Holds the string argument of a web call and turns it into a page index through parseIndex.
 */
package com.nornetia.elohas.entity.web;

import java.io.Serializable;

public class OpenIpkgWebCall extends BaseWebCall implements Serializable{

    String params;

    public OpenIpkgWebCall(String action, String callBackMethod, String params) {
        super(action, callBackMethod);
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    // 0:皮管家，1：未取件管家，2：已取件管家
    public int parseIndex(){
        int index=0;
        // Only "unpick" and "picked" change the index, so "all" or any other text gives 0; params
        // must not be null, because a switch on a null String throws NullPointerException.
        switch (params){
            case "unpick":
                index=1;
                break;
            case "picked":
                index=2;
                break;
            case "all":
            default:
                break;
        }
        return index;
    }
}
