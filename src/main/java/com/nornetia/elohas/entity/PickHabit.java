/*
 * Stores a boolean toEstation choice together with a DeliveryTime value, both set through the
 * constructor or setters. Because the class is Serializable, Java serialization of it also
 * requires the referenced DeliveryTime to be serializable whenever that field is non-null.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * 取件习惯
 */
public class PickHabit implements Serializable {
    boolean toEstation;
    DeliveryTime deliveryTime;

    public PickHabit(boolean toEstation, DeliveryTime deliveryTime) {
        this.toEstation = toEstation;
        this.deliveryTime = deliveryTime;
    }

    public boolean isToEstation() {
        return toEstation;
    }

    public void setToEstation(boolean toEstation) {
        this.toEstation = toEstation;
    }

    public DeliveryTime getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(DeliveryTime deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
