package com.nornetia.elohas.api.response;

/**
 * Response whose data is a plain string (the bound WeChat nickname).
 */
public class SimpleStrResponse extends GenericBaseResponse<String> {
}
