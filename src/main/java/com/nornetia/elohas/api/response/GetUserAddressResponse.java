package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.UserAddress;

import java.util.ArrayList;

/**
 * Response wrapping the user's addresses.
 */
public class GetUserAddressResponse extends GenericBaseResponse<ArrayList<UserAddress>> {
}
