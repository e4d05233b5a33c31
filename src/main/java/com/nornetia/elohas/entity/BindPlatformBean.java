/*
 * Describes one platform entry: English and Chinese names, a login URL, two logo URLs, a bound
 * flag, a nickname and a local flag. All eight values come from the only constructor and each has
 * a getter and setter.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class BindPlatformBean implements Serializable{

    String nameEn;
    String nameCn;
    String loginUrl;
    String logo;
    String bindedLogo;
    /**
     * Read through isBind() and written through setBind(). That setter's parameter is named bind,
     * so it assigns the field without this.
     */
    boolean isBind;
    String nickname;

    /**
     * Takes isLocal as its last argument, although that field is declared at the bottom of the
     * class.
     */
    public BindPlatformBean(String nameEn, String nameCn, String loginUrl, String logo, String bindedLogo, boolean isBind, String nickname, boolean isLocal) {
        this.nameEn = nameEn;
        this.nameCn = nameCn;
        this.loginUrl = loginUrl;
        this.logo = logo;
        this.bindedLogo = bindedLogo;
        this.isBind = isBind;
        this.nickname = nickname;
        this.isLocal = isLocal;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBindedLogo() {
        return bindedLogo;
    }

    public void setBindedLogo(String bindedLogo) {
        this.bindedLogo = bindedLogo;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * transient, so Java serialization skips it, and an instance read back from a stream has false
     * here whatever was set before writing.
     */
    transient boolean isLocal;

}
