/*
 * Request carrying a lastmodify value and a parent pid, both strings, signed after they are set.
 */
package com.nornetia.elohas.api.request;

/**
 * 根据上一级和last_modify获取各地区接口最新数据
 */
public class GetLevelAreaRequest extends BaseRequest {

    public GetLevelAreaRequest(String lastmodify, String pid) {
        // param must be in place before getSign() is called.
        this.param = new Parameter(lastmodify, pid);
        this.sign = getSign();
    }

    class Parameter {
        String lastmodify;
        /**
         * pid is kept as a string, not parsed to a number.
         */
        String pid;

        public Parameter(String lastmodify, String pid) {
            this.lastmodify = lastmodify;
            this.pid = pid;
        }

        public String getLastmodify() {
            return lastmodify;
        }

        public void setLastmodify(String lastmodify) {
            this.lastmodify = lastmodify;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
