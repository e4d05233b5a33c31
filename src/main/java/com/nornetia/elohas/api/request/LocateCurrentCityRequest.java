package com.nornetia.elohas.api.request;

/**
 * Declared by a service that nothing calls; sends the common fields only.
 */
public class LocateCurrentCityRequest extends BaseRequest {
}
