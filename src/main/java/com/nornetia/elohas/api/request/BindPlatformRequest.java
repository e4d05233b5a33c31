/*
 * Request to bind a platform account, carrying sourceType, nickname and cname. It is signed once
 * the parameter is built.
 */
package com.nornetia.elohas.api.request;

/**
 * 绑定平台账号
 */
public class BindPlatformRequest extends BaseRequest {

    public BindPlatformRequest(String sourceType, String nickName, String cname) {
        // param must be assigned before getSign() so that signing happens with the parameter
        // already set.
        this.param = new Parameter(sourceType, nickName, cname);
        this.sign = getSign();
    }

    public BindPlatformRequest(String sourceType, String cname) {
        // The two-argument form passes nickname as an empty string rather than null.
        this.param = new Parameter(sourceType, "", cname);
        this.sign = getSign();
    }

    /**
     * Holds the three values. Note that the Java field is nickname in lower case, while the
     * constructor argument is nickName.
     */
    class Parameter {
        String sourceType;
        String nickname;
        String cname;

        public Parameter(String sourceType, String nickname, String cname) {
            this.sourceType = sourceType;
            this.nickname = nickname;
            this.cname = cname;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }

}
