package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.UserAddress;

/**
 * Carries an address that was added.
 */
public class UpdateAddressEvent {

    UserAddress userAddress;

    public UserAddress getUserAddress() {
        return userAddress;
    }
}
