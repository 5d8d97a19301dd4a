/*
 * Mutable holder for an authorization result, filled through setters: result code, message,
 * expiry, tokens, user id, phone data and authorization code. Its only derived value is isValid,
 * which combines the result code with the expiry time.
 */
package com.melvilia.gamesdk.pro.auth;

/**
 * <p>ClassName:TokenInfo</p>
 * <p>Description: 授权结果信息</p>
 */
public class TokenInfo {
    // 获取结果
    private int resultCode;
    private String message;
    /**
     * Expiry in epoch milliseconds, compared against System.currentTimeMillis(); the default of 0
     * keeps isValid false until it is set.
     */
    private long expireTime;
    private String accessToken;
    private String operatorToken;
    private String userId;
    // 加密的手机号
    private String encryptedPhone;
    private String mobileNumber;
    private String authCode;

    /**
     * 获取返回码
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * accessToken 过期时间
     */

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * 获取accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 设置accessToken
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 获取运营商 token
     */
    public String getOperatorToken() {
        return operatorToken;
    }

    /**
     * 设置运营商 token
     */
    public void setOperatorToken(String operatorToken) {
        this.operatorToken = operatorToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取手机号
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * 设置手机号
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * 获取 授权码
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * 授权码
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * 设置 加密手机号
     */
    public void setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
    }

    /**
     * token 是否有效（结果成功且未过期）
     */
    public boolean isValid() {
        // Valid only for result code 0 with more than ten seconds left. At now = 1,000,000 ms, an
        // expiry of 1,005,000 fails because it is not above 1,010,000, while 1,020,000 passes. A
        // fresh object has result code 0 but expiry 0, so it is invalid.
        return (resultCode == 0) && (expireTime > System.currentTimeMillis() + 10000L);
    }
}
