/*
 * Builds a signed request that sends a list of SyncPkgBean entries under the key data; the list is
 * stored as given, without copying, before sign is computed.
 */
package com.nornetia.elohas.api.request;

import com.nornetia.elohas.entity.SyncPkgBean;

import java.util.ArrayList;

public class SyncPkgRequest extends BaseRequest{


    class Parameter {
        ArrayList<SyncPkgBean> data;

        public Parameter(ArrayList<SyncPkgBean> data) {
            this.data = data;
        }

        public ArrayList<SyncPkgBean> getData() {
            return data;
        }

        public void setData(ArrayList<SyncPkgBean> data) {
            this.data = data;
        }
    }


    public SyncPkgRequest(ArrayList<SyncPkgBean> syncPkgBeans) {
        this.param = new Parameter(syncPkgBeans);
        this.sign = getSign();
    }
}
