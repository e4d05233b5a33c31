package com.nornetia.elohas.api.response;

/**
 * Response whose data is the pay link of a one-piece order.
 */
public class PayLinkResponse extends GenericBaseResponse<String> {
}
