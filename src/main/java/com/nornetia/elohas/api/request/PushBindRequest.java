/*
 * Builds a signed request that binds a push registration id and alias to a channel under a numeric
 * code. The CHANNEL_ constants hold the channel names.
 */
package com.nornetia.elohas.api.request;

public class PushBindRequest extends BaseRequest {

    /**
     * Gson skips static fields, so these constants never appear in the payload; transient adds
     * nothing to serialization here.
     */
    public static final transient String CHANNEL_JPUSH = "jpush";
    public static final transient String CHANNEL_HUAWEI = "hwpush";
    public static final transient String CHANNEL_MIPUSH = "mipush";

    class Parameter{

        /**
         * code : 1001
         * registerid : <registration id>
         * channel : jpush
         */

        long code;
        /**
         * alias is also sent, although the sample above lists only code, registerid and channel.
         */
        String registerid;
        String alias;
        String channel;

        public Parameter(long code, String registerid, String alias, String channel) {
            this.code = code;
            this.registerid = registerid;
            this.alias = alias;
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public long getCode() {
            return code;
        }

        /**
         * Takes an int and widens it to the long field, so codes beyond int range can be set only
         * through the constructor.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getRegisterid() {
            return registerid;
        }

        public void setRegisterid(String registerid) {
            this.registerid = registerid;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }

    public PushBindRequest(long code, String registerid, String alias,String channel) {
        this.param = new Parameter(code, registerid, alias, channel);
        this.sign = getSign();
    }

}
