/*
 * Company choice holding code, name and picture; the constructor sets only the code and name, so
 * expressPic stays null unless deserialization fills it.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Express company matched to an express number or picked by hand.
 */
public class ExpressCompanyBean implements Serializable {

    String expressCode;
    String expressName;
    String expressPic;

    public ExpressCompanyBean(String expressCode, String expressName) {
        this.expressCode = expressCode;
        this.expressName = expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    /**
     * Returns null for objects built with the constructor.
     */
    public String getExpressPic() {
        return expressPic;
    }
}
