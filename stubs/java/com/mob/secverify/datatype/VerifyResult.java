/*
 * Stand-in for SecVerify's VerifyResult (one-key login service): the operator, a one-time token and
 * the token that carries the verified phone number.
 */
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String operator;
    private final String opToken;
    private final String token;

    public VerifyResult(String operator, String opToken, String token) {
        this.operator = operator;
        this.opToken = opToken;
        this.token = token;
    }

    public String getOperator() {
        return operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }
}
