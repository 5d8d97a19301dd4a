/*
 * Plain holder for a WeChat user's profile, with a getter and setter per field and no checks;
 * every field stays null until it is set.
 */
package com.melvilia.gamesdk.pro.wechat;

/**
 * WeChat user profile sent to the platform server
 */
public class WechatUserInfo {

    private String openId;
    private String nickname;
    /**
     * Kept as a String, so whatever form the source gives is passed on unchanged.
     */
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    /**
     * Image location as a String; nothing here checks its form.
     */
    private String avatar;
    /**
     * Stored separately from openId; neither setter checks the other.
     */
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

}
