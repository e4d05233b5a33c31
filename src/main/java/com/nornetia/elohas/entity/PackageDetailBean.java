/*
 * Holds the detail of one package: id, status, express company name and logo, the delivery
 * person's name and phone, the e-station code and address, and the TrackBean steps shown for it.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Package detail with its track list; eCode and eAddress are the e-station code and address.
 */
public class PackageDetailBean implements Serializable {

    String id;
    int status;
    String expressName;
    String expressPic;
    String deliveryMan;
    String deliveryPhone;
    String eCode;
    String eAddress;
    /**
     * Keeps the steps in the order received; it stays null if never filled, so check it before
     * iterating.
     */
    ArrayList<TrackBean> trackList;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressPic() {
        return expressPic;
    }

    public String getDeliveryMan() {
        return deliveryMan;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String geteCode() {
        return eCode;
    }

    public String geteAddress() {
        return eAddress;
    }

    public ArrayList<TrackBean> getTrackList() {
        return trackList;
    }
}
