package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.UserInfo;

/**
 * Response wrapping the user's profile, addresses and settings.
 */
public class GetUserInfoResponse extends GenericBaseResponse<UserInfo> {
}
