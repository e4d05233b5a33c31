/*
 * Sends the id of the imported package to remove, held in an inner Parameter that is set before
 * getSign() runs.
 */
package com.nornetia.elohas.api.request;

/**
 * Removes one imported package.
 */
public class RemovePkgRequest extends BaseRequest {

    public RemovePkgRequest(String id) {
        this.param = new Parameter(id);
        this.sign = getSign();
    }

    class Parameter {
        String id;

        Parameter(String id) {
            this.id = id;
        }
    }
}
