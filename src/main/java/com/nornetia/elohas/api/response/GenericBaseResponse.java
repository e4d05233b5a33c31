package com.nornetia.elohas.api.response;

/**
 * Response whose data type is given as a type argument, by the service declaration or by a
 * subclass.
 */
public class GenericBaseResponse<T> extends BaseResponse {
    T data;

    public T getData() {
        return data;
    }
}
