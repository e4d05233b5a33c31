package com.nornetia.elohas.api.response;

/**
 * Declared by a service that nothing calls; no data is read.
 */
public class CityAreaResponse extends BaseResponse {
}
