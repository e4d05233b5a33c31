/*
 * Builds a signed request whose payload is a list of ActionBean records under the key data.
 */
package com.nornetia.elohas.api.request;

import com.nornetia.elohas.entity.ActionBean;

import java.util.ArrayList;

public class RecordActionRequest extends BaseRequest {


    class Parameter{

        ArrayList<ActionBean> data;

        public Parameter(ArrayList<ActionBean> data) {
            this.data = data;
        }

        public ArrayList<ActionBean> getData() {
            return data;
        }

        public void setData(ArrayList<ActionBean> data) {
            this.data = data;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so changes made to that list before
     * serialization show up in the payload.
     */
    public RecordActionRequest(ArrayList<ActionBean> data) {
        this.param = new Parameter(data);
        this.sign = getSign();
    }

    public RecordActionRequest(ActionBean data) {
        // A single bean is wrapped in a fresh one-element list, so the payload has the same shape
        // as a batch; a null bean becomes a list holding one null.
        ArrayList<ActionBean> list = new ArrayList<>();
        list.add(data);
        this.param = new Parameter(list);
        this.sign = getSign();
    }
}
