/*
 * Stand-in for the mobhelper library's DyMobVerifyResult (wrapper of the SecVerify one-key login):
 * the operator and tokens of a SecVerify result, handed to DyMobApi.getPhoneNum.
 */
package com.melvilia.mobhelper.openapi;

public class DyMobVerifyResult {
    private String operator;
    private String opToken;
    private String token;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
