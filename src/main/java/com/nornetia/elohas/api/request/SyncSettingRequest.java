/*
 * Builds a signed request that syncs two push-notification preferences. The token sits at the top
 * level of Parameter, while the two flags go into a nested UserSetting object under the key
 * setting.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

public class SyncSettingRequest extends BaseRequest {

    /**
     * Gson maps recvPkg to isrecv_pkg and recvWinMsg to isrecv_free, so (tok, true, false)
     * serializes as the token plus setting {isrecv_pkg: true, isrecv_free: false}.
     */
    class UserSetting{

        @SerializedName("isrecv_pkg")
        boolean recvPkg;
        @SerializedName("isrecv_free")
        boolean recvWinMsg;

        public UserSetting(boolean recvPkg, boolean recvWinMsg) {
            this.recvPkg = recvPkg;
            this.recvWinMsg = recvWinMsg;
        }

        public boolean isRecvPkg() {
            return recvPkg;
        }

        public void setRecvPkg(boolean recvPkg) {
            this.recvPkg = recvPkg;
        }

        public boolean isRecvWinMsg() {
            return recvWinMsg;
        }

        public void setRecvWinMsg(boolean recvWinMsg) {
            this.recvWinMsg = recvWinMsg;
        }
    }

    class Parameter{

        String token;
        UserSetting setting;

        public Parameter(String token, boolean recvPkg, boolean recvWinMsg) {
            this.token = token;
            // Each request gets a new UserSetting; sign is computed in the constructor, so any
            // later setSetting call happens after it.
            this.setting = new UserSetting(recvPkg, recvWinMsg);
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserSetting getSetting() {
            return setting;
        }

        public void setSetting(UserSetting setting) {
            this.setting = setting;
        }
    }

    /**
     * 同步用户设置
     * @param token token
     * @param recvPkg 是否接收包裹信息推送
     * @param recvWinMsg 是否接收中奖信息推送
     */
    public SyncSettingRequest(String token, boolean recvPkg, boolean recvWinMsg) {
        this.param = new Parameter(token, recvPkg, recvWinMsg);
        this.sign = getSign();
    }

}
