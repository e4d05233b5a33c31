package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.UserAddress;

/**
 * Carries the address chosen for the given type of screen.
 */
public class RefreshAddressEvent {

    String type;
    UserAddress userAddress;

    public RefreshAddressEvent(String type, UserAddress userAddress) {
        this.type = type;
        this.userAddress = userAddress;
    }

    public String getType() {
        return type;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }
}
