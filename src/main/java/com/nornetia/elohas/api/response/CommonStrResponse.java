package com.nornetia.elohas.api.response;

/**
 * Response whose data is a plain string.
 */
public class CommonStrResponse extends GenericBaseResponse<String> {
}
