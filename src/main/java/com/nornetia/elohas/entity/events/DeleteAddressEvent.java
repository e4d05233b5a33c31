/*
 * Carries the deleted UserAddress, set once in the constructor and read back through getAddress.
 */
package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.UserAddress;

/**
 * Posted when an address was deleted.
 */
public class DeleteAddressEvent {

    UserAddress address;

    public DeleteAddressEvent(UserAddress address) {
        this.address = address;
    }

    public UserAddress getAddress() {
        return address;
    }
}
