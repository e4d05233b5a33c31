/*
 * Builds a signed scan request that carries a scanned code plus the last cached latitude and
 * longitude.
 */
package com.nornetia.elohas.api.request;

import com.nornetia.elohas.utils.CacheProxy;
import com.orhanobut.hawk.Hawk;

public class ScanCodeRequest extends BaseRequest {

    class Parameter{

        /**
         * token : <token>
         * code : 12212
         * lng : 116.312
         * lat : 39.581
         */

        String code;
        String lat;
        String lng;


        public Parameter(String code, String lat, String lng) {
            this.code = code;
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Parameter declares no token of its own, so this returns the token reachable from the
         * enclosing request.
         */
        public String getToken() {
            return token;
        }

    }

    public ScanCodeRequest(String code) {

        String lat = "";
        String lng = "";
        // When Hawk is not built, lat and lng stay empty strings and the cache is not read.
        if (Hawk.isBuilt()) {
            lat = CacheProxy.getWithDefault("latitude","");
            lng = CacheProxy.getWithDefault("longitude","");
        }

        this.param = new Parameter(code, lat, lng);
        this.sign = getSign();
    }

}
