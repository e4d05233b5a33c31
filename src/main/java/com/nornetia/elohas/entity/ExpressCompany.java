package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Express company of the full list; sortLetters is set by the list screen.
 */
public class ExpressCompany implements Serializable {

    String expressCode;
    String expressName;
    String expressPic;
    String sortLetters;

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressPic() {
        return expressPic;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
