package com.nornetia.elohas.api.response;

/**
 * Response whose data is the points shop URL.
 */
public class GetShopUrlResponse extends GenericBaseResponse<String> {
}
