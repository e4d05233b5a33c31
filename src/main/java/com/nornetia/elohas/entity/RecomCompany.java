/*
 * Describes a recommended express company by code, display name and logo image, the same three
 * express fields that package entries carry.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Recommended express company.
 */
public class RecomCompany implements Serializable {

    String expressCode;
    String expressName;
    String expressPic;

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressPic() {
        return expressPic;
    }
}
