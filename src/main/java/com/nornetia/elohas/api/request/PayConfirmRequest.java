/*
 * Declares an empty Parameter and no constructor, so nothing beyond BaseRequest's own state is
 * set.
 */
package com.nornetia.elohas.api.request;

public class PayConfirmRequest extends BaseRequest {

    class Parameter{
    }
}
